package unnamed;

/**
 * Receives the result of a dialog: the value entered, or what a cancel reports.
 */
public interface ResultListener<T> {
    void onResult(T result);
}
