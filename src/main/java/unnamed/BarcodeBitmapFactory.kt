package unnamed

import android.graphics.Bitmap

class BarcodeBitmapFactory : i02<Barcode, Bitmap> {
  /**
   * Every call returns a new BarcodeBitmapDecoder; the argument is not used.
   */
  override fun b(multiFactory: w12): h02<Barcode, Bitmap> {
    return BarcodeBitmapDecoder()
  }

}
