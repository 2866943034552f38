package unnamed

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** A folder's stored colour ("#RRGGBB"); a missing or unreadable one gives [defaultColor]. */
fun Context.parseColorOrDefault(color: String?, @ColorRes defaultColor: Int): Int =
    try {
        if (color.isNullOrEmpty()) ContextCompat.getColor(this, defaultColor) else Color.parseColor(color)
    } catch (e: IllegalArgumentException) {
        ContextCompat.getColor(this, defaultColor)
    }

/** The colour that the theme gives [attr]. */
fun Context.colorAttr(@AttrRes attr: Int): Int {
    val value = TypedValue()
    if (!theme.resolveAttribute(attr, value, true)) return Color.GRAY
    return if (value.resourceId != 0) ContextCompat.getColor(this, value.resourceId) else value.data
}

/**
 * A folder's background picture, a drawable named by [name], tinted with the theme's folder icon
 * colour; none when the folder has no background.
 */
fun Context.colorFilterDrawable(name: String?): Drawable? {
    if (name.isNullOrEmpty()) return null
    val id = resources.getIdentifier(name, "drawable", packageName)
    if (id == 0) return null
    return ContextCompat.getDrawable(this, id)?.mutate()?.apply {
        colorFilter = PorterDuffColorFilter(colorAttr(Attrs.folderIconColor), PorterDuff.Mode.SRC_IN)
    }
}

/** Whether dark text reads better on this colour. */
val Int.isLightColor: Boolean get() = UiUtils.isLightColor(this)
