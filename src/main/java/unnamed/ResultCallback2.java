/*
 * Reports an operation's outcome: a T result on success, or a Throwable.
 */
package unnamed;

public interface ResultCallback2<T> {
    void onSuccess(T result);
    void onFailure(Throwable t);
}
