package unnamed

import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.GlideException

/**
 * This kotlin function is created for Glide Request builder enhancement.
 *
 * For example:
 *   Glide.with(view)
 *      .load(file)
 *      .addLoadListener { bitmap ->  ... }
 *      .into(view)
 *
 */

fun <TranscodeType> RequestBuilder<TranscodeType>.addLoadListener(
    listener: (TranscodeType) -> Unit
): RequestBuilder<TranscodeType> = this.h0(object : qr2<TranscodeType> {
    override fun a(
        resource: TranscodeType,
        model: Any?,
        target: ri3<TranscodeType>?,
        dataSource: l50?,
        isFirstResource: Boolean
    ): Boolean {
        // The listener sees every successfully loaded resource, and false is returned after it
        // runs.
        listener.invoke(resource)
        return false
    }

    // Load failures never reach listener, because it runs only on success.
    override fun b(
        e: GlideException?,
        model: Any?,
        target: ri3<TranscodeType>?,
        isFirstResource: Boolean
    ): Boolean {
        return false
    }
})
