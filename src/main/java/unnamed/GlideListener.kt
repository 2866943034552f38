/*
 * Adds a Glide request listener that passes each successfully loaded resource to a lambda and does
 * nothing on failure.
 */
package unnamed

import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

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
): RequestBuilder<TranscodeType> = this.addListener(object : RequestListener<TranscodeType> {
    override fun onResourceReady(
        resource: TranscodeType,
        model: Any?,
        target: Target<TranscodeType>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean {
        listener.invoke(resource)
        // Returning false lets Glide still deliver the resource to the target, so into(view)
        // displays it as well.
        return false
    }

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<TranscodeType>?,
        isFirstResource: Boolean
    ): Boolean {
        // Failures are not handled here; false leaves Glide's normal error handling to run.
        return false
    }
})
