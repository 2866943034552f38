package unnamed;

/**
 * Receives a value each time a view reports one (a drag started or ended, corners moved).
 */
public interface ValueCallback<T> {
    void onValue(T value);
}
