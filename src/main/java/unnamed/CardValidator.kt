package unnamed

import com.cysavio.secureapp.domain.utils.validation.Validator

/**
 * The editor's checks before a card is stored: a title, and a number and CVV of a card's length
 * where they are given.
 */
class CardValidator : Validator<CardModel>() {

    override fun createRules(model: CardModel): List<ValidationRule> = listOf(
        ValidationRule { if (model.title.isNullOrBlank()) ValueHolder(ValidationError.EMPTY_TITLE) else null },
        ValidationRule {
            val length = model.number?.length ?: 0
            if (length != 0 && length !in 12..19) ValueHolder(ValidationError.INVALID_CARD_NUMBER_LENGTH) else null
        },
        ValidationRule {
            val length = model.cvv?.length ?: 0
            if (length != 0 && length !in 3..4) ValueHolder(ValidationError.INVALID_CVV_LENGTH) else null
        }
    )
}
