/*
 * Builds the detail and edit presenters for one discount card. Each gets the dependencies passed
 * to its method plus the card id given at construction.
 */
package unnamed

import com.cysavio.secureapp.ui.discount_card.detail.DetailDiscountCardPresenter
import com.cysavio.secureapp.ui.discount_card.edit.EditDiscountCardPresenter
import io.reactivex.Scheduler

class CardPresenterFactory(private val cardId: String?) {

    fun createDetailPresenter(
        cardsInteractor: DiscountCardsInteractor, uiScheduler: Scheduler,
        subscriptionInteractor: BiometricUnlock, errorParser: ErrorParser
    ): DetailDiscountCardPresenter {
        // The detail presenter needs an id: cardId!! throws NullPointerException if the factory
        // was built with null.
        return DetailDiscountCardPresenter(
            cardsInteractor, subscriptionInteractor, uiScheduler, errorParser, cardId!!
        )
    }

    /**
     * Unlike createDetailPresenter, this passes cardId on as is, even when it is null. It also
     * takes subscriptionInteractor and uiScheduler in a different parameter order.
     */
    fun createEditPresenter(
        cardsInteractor: DiscountCardsInteractor,
        subscriptionInteractor: BiometricUnlock, uiScheduler: Scheduler,
        errorParser: ErrorParser
    ): EditDiscountCardPresenter {
        return EditDiscountCardPresenter(
            cardsInteractor, subscriptionInteractor,
            uiScheduler, errorParser, cardId
        )
    }
}
