package unnamed

/**
 * Matching is exact, so "Bold" or any unknown value maps to NORMAL.
 */
fun toFontWeight(style: String): FontStyle {
    return when (style) {
        "bold" -> FontStyle.BOLD
        "normal" -> FontStyle.NORMAL
        else -> FontStyle.NORMAL
    }
}
