package unnamed

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

/** Shows the text in the value view and shows the other views with it; hides them all for no text. */
fun bindTextOrHide(text: String?, valueView: TextView, vararg others: View) {
    val visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    valueView.text = text
    valueView.visibility = visibility
    others.forEach { it.visibility = visibility }
}

fun changeVisibility(view: View, visibility: Int) {
    if (view.visibility != visibility) view.visibility = visibility
}

/** Puts the text on the clipboard under the label. */
fun Context.copyToClipboard(text: String, label: String) {
    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboard.setPrimaryClip(ClipData.newPlainText(label, text))
}

/** Draws the window under the system bars; the screen pads its views by the bars (applyInsets). */
fun Activity.enableEdgeToEdge() {
    WindowCompat.setDecorFitsSystemWindows(window, false)
}

/** Pads the content's top by the status bar and the bottom panel by the navigation bar. */
fun Activity.applyInsets(content: View, bottomPanel: View) {
    val root = findViewById<View>(android.R.id.content)!!
    ViewCompat.setOnApplyWindowInsetsListener(root) { view, insets ->
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        view.setPadding(0, bars.top, 0, 0)
        bottomPanel.setPadding(bottomPanel.paddingLeft, bottomPanel.paddingTop, bottomPanel.paddingRight, bars.bottom)
        insets
    }
    content.requestApplyInsets()
}
