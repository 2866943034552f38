@file:JvmName("UiExtensionsKt")

package unnamed

import android.content.Context
import kotlin.math.roundToInt

/** [dp] in pixels for the screen's density. */
fun dpToPx(dp: Int, context: Context): Int = (dp * context.resources.displayMetrics.density).roundToInt()
