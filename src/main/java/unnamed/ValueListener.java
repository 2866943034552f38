package unnamed;

/**
 * Receives one value.
 */
public interface ValueListener<T> {
    void onValue(T value);
}
