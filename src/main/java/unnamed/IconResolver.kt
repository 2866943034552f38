/*
 * Maps an icon name to a drawable resource ID, falling back to ic_folder_default when the name is
 * null or not found.
 */
package unnamed

import android.content.Context

object IconResolver {

    @JvmStatic
    fun getIconResourceId(context: Context, icon: String?): Int {
        var iconResId = 0
        if (icon != null) {
            iconResId = context.resources.getIdentifier(icon, "drawable", context.packageName)
        }
        if (iconResId == 0) {
            iconResId = context.resources.getIdentifier("ic_folder_default", "drawable", context.packageName)
        }
        return iconResId
    }
}
