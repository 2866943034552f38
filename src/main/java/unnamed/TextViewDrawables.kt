/*
 * Replaces the start-side compound drawable of a TextView while keeping the other three; a
 * resource ID of 0 clears that side.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources

object TextViewDrawables {

    @JvmStatic
    fun setStartDrawable(textView: TextView, resourceId: Int) {
        val drawable: Drawable? = if (resourceId == 0) null else AppCompatResources.getDrawable(textView.context, resourceId)
        val compoundDrawables = textView.compoundDrawables

        // compoundDrawables are ordered left, top, right, bottom, so the start side is index 2 in
        // right-to-left layouts and index 0 otherwise.
        val isRtl = textView.context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
        if (isRtl) {
            textView.setCompoundDrawablesWithIntrinsicBounds(compoundDrawables[0], compoundDrawables[1], drawable, compoundDrawables[3])
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(drawable, compoundDrawables[1], compoundDrawables[2], compoundDrawables[3])
        }
    }
}
