package unnamed;

/**
 * Holds an adapter that may not exist yet: actions on it run only once it is set.
 */
public final class AdapterHolder<T> {

    /** Receives the held adapter. */
    public interface Action<T> {
        void run(T adapter);
    }

    private T adapter;

    public void set(T adapter) {
        this.adapter = adapter;
    }

    public void forEach(Action<T> action) {
        if (adapter != null) {
            action.run(adapter);
        }
    }
}
