package unnamed

import android.graphics.Bitmap

class ImageModelLoader : h02<ThumbnailModel, Bitmap> {
  /**
   * A new ThumbnailFetcher is made per request; width, height and options are not used.
   */
  override fun b(
    model: ThumbnailModel,
    width: Int,
    height: Int,
    options: y92
  ): h02.a<Bitmap>? = h02.a<Bitmap>(
    r52(model), ThumbnailFetcher(model)
  )

  override fun a(model: ThumbnailModel): Boolean = true

}
