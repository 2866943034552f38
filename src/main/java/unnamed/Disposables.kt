package unnamed

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Disposes this subscription and drops it from [disposables]; nothing happens for null.
 */
fun Disposable?.safeDispose(disposables: CompositeDisposable) {
    if (this != null) {
        disposables.remove(this)
    }
}
