package unnamed

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import androidx.core.content.ContextCompat
import kotlin.math.roundToInt

fun Context.hasCameraPermission(): Boolean =
    ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

/** [dp] in pixels for the screen's density. */
fun dpToPx(dp: Int, context: Context): Int = (dp * context.resources.displayMetrics.density).roundToInt()

/** Hands each edit of the text to [onChanged]. */
fun EditText.bind(onChanged: (String?) -> Unit) {
    doAfterTextChanged { onChanged(it?.toString()) }
}
