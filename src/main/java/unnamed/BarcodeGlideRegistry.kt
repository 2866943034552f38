/*
 * Registers BarcodeBitmapFactory with a Glide registry so a Barcode model can be loaded as a
 * Bitmap; append places it after any loaders already registered for those types.
 */
package unnamed

import android.graphics.Bitmap
import com.bumptech.glide.Registry

open class BarcodeGlideRegistry {

    companion object {
        fun registerComponents(registry: Registry) {
            registry.append(Barcode::class.java, Bitmap::class.java, BarcodeBitmapFactory())
        }
    }
}
