package unnamed;

/**
 * Receives the result of a dialog together with a second value (e.g. the data it was shown for).
 */
public interface BiResultCallback<T, U> {
    void onResult(T result, U extra);
}
