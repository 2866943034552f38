package unnamed

import android.graphics.Bitmap

class BarcodeBitmapDecoder : ModelDataLoader<Barcode, Bitmap> {

    override fun buildLoadData(barcode: Barcode, width: Int, height: Int, options: LoaderOptions): ModelDataLoader.LoadRequest<Bitmap>? {
        // The key is built from the barcode alone, so width and height do not change it.
        return ModelDataLoader.LoadRequest(ModelKey(barcode), BarcodeBitmapFetcher(barcode, width, height))
    }

    /**
     * Accepts every barcode.
     */
    override fun handles(barcode: Barcode): Boolean {
        return true
    }
}
