package unnamed

import android.graphics.Bitmap

class ImageLoaderFactory : i02<ImageModel, Bitmap> {

    /**
     * The w12 argument is ignored, and every call builds a new ImageModelLoader.
     */
    override fun b(unused: w12): h02<ImageModel, Bitmap> {
        return ImageModelLoader()
    }

}
