package unnamed

/**
 * Weight of a text on the purchase and special-offer screens, as the remote settings name it.
 */
enum class FontStyle {
    NORMAL,
    BOLD
}
