package unnamed;

/**
 * Receives the result of a dialog.
 */
public interface ResultCallback<T> {
    void onResult(T result);
}
