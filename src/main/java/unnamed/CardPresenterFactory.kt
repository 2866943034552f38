package unnamed

import com.cysavio.secureapp.ui.discount_card.detail.DetailDiscountCardPresenter
import com.cysavio.secureapp.ui.discount_card.edit.EditDiscountCardPresenter

class CardPresenterFactory(private val cardId: String?) {

    /**
     * A detail screen needs an id, so a null cardId throws NullPointerException here.
     */
    fun createDetailPresenter(
        cardsInteractor: DiscountCardsInteractor, uiScheduler: TaskScheduler,
        subscriptionInteractor: BiometricUnlock, errorParser: PinAnalytics
    ): DetailDiscountCardPresenter {
        return DetailDiscountCardPresenter(
            cardsInteractor, subscriptionInteractor, uiScheduler, errorParser, cardId!!
        )
    }

    /**
     * cardId is passed through as is, null included.
     */
    fun createEditPresenter(
        cardsInteractor: DiscountCardsInteractor,
        subscriptionInteractor: BiometricUnlock, uiScheduler: TaskScheduler,
        errorParser: PinAnalytics
    ): EditDiscountCardPresenter {
        return EditDiscountCardPresenter(
            cardsInteractor, subscriptionInteractor,
            uiScheduler, errorParser, cardId
        )
    }
}
