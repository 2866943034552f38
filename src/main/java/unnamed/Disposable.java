/*
 * Two-method contract: dispose, and isDisposed to query it.
 */
package unnamed;

public interface Disposable {

    boolean isDisposed();

    void dispose();
}
