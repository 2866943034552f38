/*
 * Holds the x and y coordinates of an image's four corners, listed clockwise from the top-left.
 */
package unnamed

data class ImageCorners(
    val xTopLeft: Float,
    val yTopLeft: Float,
    val xTopRight: Float,
    val yTopRight: Float,
    val xBottomRight: Float,
    val yBottomRight: Float,
    val xBottomLeft: Float,
    val yBottomLeft: Float
)
