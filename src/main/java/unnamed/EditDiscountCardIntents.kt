package unnamed

import android.content.Context
import android.content.Intent

/**
 * Starts the discount card editor: a new card when cardId is null, optionally filled with a scanned
 * barcode and its ZXing format name. The editor reads the extras under these same keys.
 */
object EditDiscountCardIntents {
    // By name: EditDiscountCardActivity is not in the build yet (see not-built.txt).
    private const val EDITOR = "com.cysavio.secureapp.ui.discount_card.edit.EditDiscountCardActivity"

    @JvmStatic
    fun createIntent(context: Context, cardId: String?, barcode: String?, barcodeType: String?): Intent =
        Intent().setClassName(context, EDITOR)
            .putExtra("id_arg", cardId)
            .putExtra("barcode_arg", barcode)
            .putExtra("barcode_type_arg", barcodeType)
}
