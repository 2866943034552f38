package unnamed

import com.cysavio.secureapp.domain.utils.validation.SingleRuleValidator
import io.reactivex.Single

/**
 * Checks a discount card before it is saved: it needs a title.
 */
class DiscountCardPreparer : SingleRuleValidator<DiscountCard>() {

    fun prepare(card: DiscountCard): Single<DiscountCard> = validate2(card)

    override fun validateModel(card: DiscountCard): ValueHolder? =
        if (card.title.isBlank()) ValueHolder(ValidationError.EMPTY_TITLE) else null
}
