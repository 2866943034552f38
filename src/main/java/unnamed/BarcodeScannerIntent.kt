/*
 * Builds an explicit intent for BarcodeScannerActivity that carries the show_skip_button extra,
 * which is false unless the caller passes true.
 */
package unnamed

import android.content.Context
import android.content.Intent
import com.cysavio.secureapp.ui.discount_card.edit.scan.BarcodeScannerActivity

fun createIntent(context: Context, showSkipButton: Boolean = false): Intent {
    return Intent(context, BarcodeScannerActivity::class.java).apply {
        putExtra("show_skip_button", showSkipButton)
    }
}
