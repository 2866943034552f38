/*
 * Describes a barcode to render: its text, its ZXing format, foreground and background colors as
 * Android color ints, and optional ZXing encode hints.
 */
package unnamed

import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType

data class Barcode(val contents: String,
                   val format: BarcodeFormat,
                   var contentColor: Int,
                   var backgroundColor: Int,
                   var hints: Map<EncodeHintType, *>? = null) {

    /**
     * Gives black content on a white background with no hints.
     */
    constructor(contents: String, format: BarcodeFormat) : this(contents, format, Color.BLACK, Color.WHITE)

    companion object
}
