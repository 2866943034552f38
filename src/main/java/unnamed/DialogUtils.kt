package unnamed

import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

/**
 * Dialog helpers shared by the app's sheets.
 */
object DialogUtils {

    /** Keeps a bottom sheet no wider than R.dimen.bottom_sheet_max_width on wide screens. */
    @JvmStatic
    fun setBottomSheetWidth(fragment: DialogFragment) {
        val window = fragment.dialog?.window ?: return
        val maxWidth = fragment.resources.getDimensionPixelSize(R.dimen.bottom_sheet_max_width)
        val width = minOf(fragment.resources.displayMetrics.widthPixels, maxWidth)
        window.setLayout(width, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
