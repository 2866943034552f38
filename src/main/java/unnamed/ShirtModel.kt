/*
 * Pairs a name with a resource id. The companion looks up a drawable at runtime by building the
 * name "ic_shirt_" followed by the shirt id.
 */
package unnamed

import android.content.Context

class ShirtModel(val name: String, val resourceId: Int) {

    companion object {

        @JvmStatic
        fun getShirtIconResId(context: Context, shirtId: String?): Int {
            return if (shirtId == null) {
                0
            } else {
                val resourceId = "ic_shirt_$shirtId"
                // getIdentifier returns 0 when no drawable has that name, the same value as a null
                // id, so callers must treat 0 as "no icon".
                context.resources.getIdentifier(resourceId, "drawable", context.packageName)
            }
        }
    }
}
