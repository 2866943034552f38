package unnamed;

/** Receives one value. */
public interface Listener<T> {
    void accept(T value);
}
