package unnamed

import android.content.Context
import io.reactivex.Observable
import io.reactivex.Single

/**
 * What the colour picker offers: the colours of R.array.card_colors and the shirts of
 * [ShirtsLoader] once they are read.
 */
class ColorProvider(private val context: Context, private val shirtsLoader: ShirtsLoader) {

    fun colors(): Single<List<Int>> = Single.fromCallable {
        val array = context.resources.obtainTypedArray(R.array.card_colors)
        try {
            (0 until array.length()).map { array.getColor(it, 0) }
        } finally {
            array.recycle()
        }
    }

    /** Every list the loader publishes, the first once the file is read. */
    fun shirts(): Observable<List<ShirtModel>> = Observable.create { emitter ->
        val shirts = shirtsLoader.getShirts()
        val observer = androidx.lifecycle.Observer<List<ShirtModel>> { emitter.onNext(it) }
        shirts.observeForever(observer)
        emitter.setCancellable { shirts.removeObserver(observer) }
    }
}
