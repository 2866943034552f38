/*
 * Glide factory that gives a BarcodeBitmapDecoder to turn Barcode models into Bitmaps, with a new
 * decoder on every build call.
 */
package unnamed

import android.graphics.Bitmap
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory

class BarcodeBitmapFactory : ModelLoaderFactory<Barcode, Bitmap> {
  override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<Barcode, Bitmap> {
    return BarcodeBitmapDecoder()
  }

  /**
   * build keeps no shared state, so there is nothing to release here.
   */
  override fun teardown() {
  }

}
