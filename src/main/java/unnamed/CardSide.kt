/*
 * Identifies which face of a card is meant; only FRONT and BACK exist.
 */
package unnamed

enum class CardSide {
    FRONT, BACK
}
