/*
 * Maps exactly "bold" to BOLD; any other string gives NORMAL.
 */
package unnamed

fun String.toFontWeight(): FontStyle {
    return when (this) {
        "bold" -> FontStyle.BOLD
        "normal" -> FontStyle.NORMAL
        else -> FontStyle.NORMAL
    }
}
