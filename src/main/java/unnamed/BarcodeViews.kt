/*
 * Top-level helpers for card screens. setPhotoClick sets or clears a tap that opens
 * SimplePhotoViewActivity with a shared-element transition, and loadImage shows a placeholder or
 * loads the image through Glide from FileData. createBarcode builds a Barcode from a format name,
 * using CODE_128 for names BarcodeFormat does not know.
 */
package unnamed

import android.app.Activity
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.core.app.ActivityOptionsCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.zxing.BarcodeFormat
import com.cysavio.secureapp.ui.discount_card.file.SimplePhotoViewActivity

fun setPhotoClick(activity: Activity, view: View, imageId: String?, imageKey: String) {
    if (imageId == null) {
        // Removes any listener an earlier call set on the same view, so a view without a photo
        // stops opening one.
        view.setOnClickListener(null)
    } else {
        view.setOnClickListener {
            // The tapped view is the shared element, and "photoView" must match the transition
            // name used in the opened activity.
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                view, "photoView")
            val intent = SimplePhotoViewActivity.createIntent(activity, imageId, imageKey)
            activity.startActivity(intent, options.toBundle())
        }
    }
}

fun loadImage(
    imageId: String?,
    imageKey: String,
    imageView: ImageView,
    placeholderResId: Int
) {

    if (imageId == null) {
        imageView.setImageResource(placeholderResId)
    } else {
        // With disk caching off, the image is not written to Glide's disk cache.
        Glide.with(imageView)
            .load(FileData(imageId, imageKey))
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(imageView)
    }
}

/**
 *  Falls back to CODE_128 for unknown format names
 */
private fun parseFormat(value: String): BarcodeFormat {
    return try {
        BarcodeFormat.valueOf(value)
    } catch (ex: IllegalArgumentException) {
        Log.e(null, "unknown barcode format: $value")
        BarcodeFormat.CODE_128
    }
}

fun createBarcode(ean: String, type: String): Barcode {
    return Barcode(ean, parseFormat(type))
}
