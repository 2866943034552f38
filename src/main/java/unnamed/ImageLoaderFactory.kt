package unnamed

import android.graphics.Bitmap
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory

class ImageLoaderFactory : ModelLoaderFactory<ThumbnailModel, Bitmap> {

    /**
     * The MultiModelLoaderFactory argument is ignored, and every call builds a new ImageModelLoader.
     */
    override fun build(unused: MultiModelLoaderFactory): ModelLoader<ThumbnailModel, Bitmap> {
        return ImageModelLoader()
    }

    override fun teardown() {}

}
