/*
 * Enumerates validation failure kinds, one constant per rule that input can break.
 */
package unnamed;

public enum ValidationError {
    EMPTY_TITLE,
    INVALID_CVV_LENGTH,
    INVALID_CARD_NUMBER_LENGTH,
    NOT_ENOUGH_SYMBOLS,
    SPACES_IN_PASSWORD
}
