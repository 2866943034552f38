/*
 * Lists field kinds: three card text fields and four custom-field value types.
 */
package unnamed

enum class FieldType {
    CARD_BANK_NAME,
    CARD_CARDHOLDER_NAME,
    CARD_COMPANY_NAME,

    CUSTOM_FIELD_TEXT,
    CUSTOM_FIELD_URL,
    CUSTOM_FIELD_EMAIL,
    CUSTOM_FIELD_PHONE
}
