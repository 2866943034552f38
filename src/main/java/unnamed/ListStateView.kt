package unnamed

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * The discount card list. Loading, error, empty and content share the "list_state" tag, so a
 * reattached view gets only the latest of them; the strategies are those of ShowViewCommands.
 */
interface ListStateView : MvpView {
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showItems(data: List<DiscountCard>)

    /** Shows the add button while true. */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setRefreshing(refreshing: Boolean)

    /** The free limit is reached at this count: the limit dialog. */
    @StateStrategyType(SkipStrategy::class)
    fun removeItemAt(adapterPosition: Int)

    /** Asks to delete the card (share or delete). */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showItemDialog(cardModel: DiscountCard)

    /** Empty list; true when the emptiness comes from a search. */
    @StateStrategyType(value = AddToEndSingleTagStrategy::class, tag = "list_state")
    fun setSelectionMode(selectable: Boolean)

    /** Opens the card's detail. */
    @StateStrategyType(SkipStrategy::class)
    fun removeItem(item: DiscountCard)

    /** The list failed to load. */
    @StateStrategyType(value = AddToEndSingleTagStrategy::class, tag = "list_state")
    fun updateItem(item: ErrorCommand)

    @StateStrategyType(value = AddToEndSingleTagStrategy::class, tag = "list_state")
    fun hideLoading()

    /** The app is locked: the paywall. */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showError()

    @StateStrategyType(value = AddToEndSingleTagStrategy::class, tag = "list_state")
    fun showLoading()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showItem(item: ErrorCommand)

    /** Starts adding a card (camera permission, then the scanner). */
    @StateStrategyType(SkipStrategy::class)
    fun showEmptyState()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showSortOption(sortOption: FileSortOrder)

    @StateStrategyType(SkipStrategy::class)
    fun notifyItemMoved(fromPosition: Int, toPosition: Int)
}
