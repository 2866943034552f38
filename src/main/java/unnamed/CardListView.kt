/*
 * Commands a presenter sends to the card-list screen: loading, content, empty and error states,
 * prompts for deletion, lock and the item limit, opening card creation or detail, moving a row,
 * and the add button's visibility.
 */
package unnamed

import moxy.MvpView

/**
 * The payment-card list (CardListFragment); the strategies stand in CardsListViewState.
 */
interface CardListView : MvpView {

    fun showDeleteConfirmation(cardModel: CardModel)

    fun openCardCreation()

    fun openCardDetail(cardModel: CardModel)

    fun showCards(items: @JvmSuppressWildcards List<CardModel>)

    fun showError(error: ErrorCommand)

    fun moveItem(fromPosition: Int, toPosition: Int)

    fun showLoading()

    fun showLockedDialog()

    fun showContent()

    fun showLoadError(error: ErrorCommand)

    fun showEmpty(searching: Boolean)

    fun showLimitDialog(limit: Int)

    fun resetItems()

    fun setAddButtonVisible(visible: Boolean)
}
