package unnamed

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Disposes this subscription and takes it out of the bag; nothing happens when there is none.
 */
fun Disposable?.disposeFrom(disposables: CompositeDisposable) {
    if (this != null) disposables.remove(this)
}
