/*
 * Lets Glide load a Bitmap for any ThumbnailModel by pairing a ThumbnailFetcher with a cache key
 * built from the model itself.
 */
package unnamed

import android.graphics.Bitmap
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.signature.ObjectKey

class ImageModelLoader : ModelLoader<ThumbnailModel, Bitmap> {
  /**
   * Width, height and options are ignored, so the cache key depends only on the model's equals and
   * hashCode.
   */
  override fun buildLoadData(
    model: ThumbnailModel,
    width: Int,
    height: Int,
    options: Options
  ): ModelLoader.LoadData<Bitmap>? = ModelLoader.LoadData<Bitmap>(
    ObjectKey(model), ThumbnailFetcher(model)
  )

  override fun handles(model: ThumbnailModel): Boolean = true

}
