package unnamed

import android.graphics.Color

data class Barcode(val contents: String,
                   val format: rc,
                   var contentColor: Int,
                   var backgroundColor: Int,
                   var hints: Map<hs0, *>? = null) {

    /**
     * The short form uses black content on a white background and no hints.
     */
    constructor(contents: String, format: rc) : this(contents, format, Color.BLACK, Color.WHITE)

    companion object
}
