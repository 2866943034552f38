package unnamed

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Ends a subscription that a presenter keeps in a field and in its CompositeDisposable.
 */
object DisposableUtils {

    /**
     * Disposes the subscription (a null one is skipped) and drops it from the composite.
     */
    @JvmStatic
    fun release(subscription: Disposable?, disposables: CompositeDisposable) {
        if (subscription != null) {
            disposables.remove(subscription)
        }
    }

    /**
     * Disposes the subscription; a null one is skipped.
     */
    @JvmStatic
    fun disposeSafely(subscription: Disposable?) {
        subscription?.dispose()
    }
}
