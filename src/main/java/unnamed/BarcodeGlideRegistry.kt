package unnamed

import android.graphics.Bitmap
import com.bumptech.glide.Registry

open class BarcodeGlideRegistry {

    companion object {
        fun registerComponents(registry: Registry) {
            // Passes Barcode, Bitmap and a new BarcodeBitmapFactory to the given Glide registry.
            registry.o(Barcode::class.java, Bitmap::class.java, BarcodeBitmapFactory())
        }
    }
}
