package unnamed

/**
 * One stage of the first-run promo slides.
 */
data class ActionMessage(
    val title: String,
    val description: String,
    val promo1Image: Int?,
    val promo2Image: Int?,
    val deviceImage: Int,
    val backgroundRes: Int,
    val backgroundColor: Int
)
