package unnamed

import android.content.Context
import android.content.Intent
import com.cysavio.secureapp.ui.discount_card.edit.EditDiscountCardActivity

/**
 * Starts the discount card editor: a new card when cardId is null, optionally filled with a scanned
 * barcode and its ZXing format name. The editor reads the extras under these same keys.
 */
object EditDiscountCardIntents {
    @JvmStatic
    fun createIntent(context: Context, cardId: String?, barcode: String?, barcodeType: String?): Intent =
        Intent(context, EditDiscountCardActivity::class.java)
            .putExtra("id_arg", cardId)
            .putExtra("barcode_arg", barcode)
            .putExtra("barcode_type_arg", barcodeType)
}
