/*
 * A Glide model loader that turns any Barcode into a Bitmap by handing the work to
 * BarcodeBitmapFetcher at the requested size.
 */
package unnamed

import android.graphics.Bitmap
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.signature.ObjectKey

class BarcodeBitmapDecoder : ModelLoader<Barcode, Bitmap> {

    override fun buildLoadData(barcode: Barcode, width: Int, height: Int, options: Options): ModelLoader.LoadData<Bitmap>? {
        // ObjectKey compares barcodes with equals and hashCode, so equal barcodes share one cache
        // entry.
        return ModelLoader.LoadData(ObjectKey(barcode), BarcodeBitmapFetcher(barcode, width, height))
    }

    override fun handles(barcode: Barcode): Boolean {
        return true
    }
}
