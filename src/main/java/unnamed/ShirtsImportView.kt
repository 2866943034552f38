/*
 * The Moxy view for a discount card screen: loading, editing, saving, deleting and photo import.
 * Methods that share a SingleStateStrategy tag form one group. For example, showLoading,
 * hideLoading and showLoadError all use loading_state. The alias annotations mark commands that
 * are skipped, run once, or kept as the latest call.
 */
package unnamed

import moxy.MvpView
import moxy.viewstate.strategy.StateStrategyType
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution
import moxy.viewstate.strategy.alias.Skip

interface ShirtsImportView : MvpView {

    /**
     * Skip: goes only to a view that is attached at the time and is never stored for replay.
     */
    @Skip
    fun showNothing()

    @StateStrategyType(value = SingleStateStrategy::class, tag = "loading_state")
    fun showLoading(card: DiscountCard)

    /**
     * OneExecution: runs once and is then dropped, so a view that attaches later does not receive
     * it again.
     */
    @OneExecution
    fun showItems(card: DiscountCard)

    /**
     * AddToEndSingle keeps only the latest showEmpty call for replay.
     */
    @AddToEndSingle
    fun showEmpty()

    @StateStrategyType(value = SingleStateStrategy::class, tag = "loading_state")
    fun hideLoading()

    @StateStrategyType(value = SingleStateStrategy::class, tag = "loading_state")
    fun showLoadError(error: ErrorCommand)

    @OneExecution
    fun showError(error: ErrorCommand)

    @StateStrategyType(value = SingleStateStrategy::class, tag = "edit_mode_state")
    fun showEditMode()

    @StateStrategyType(value = SingleStateStrategy::class, tag = "edit_mode_state")
    fun hideEditMode()

    @StateStrategyType(value = SingleStateStrategy::class, tag = "save_state")
    fun showSaveState()

    @StateStrategyType(value = SingleStateStrategy::class, tag = "save_state")
    fun hideSaveState()

    @StateStrategyType(value = SingleStateStrategy::class, tag = "save_state")
    fun showSaveError(error: ErrorCommand)

    /**
     * This is OneExecution, so a recreated view does not get the last enabled value replayed.
     */
    @OneExecution
    fun setSaveEnabled(enabled: Boolean)

    @StateStrategyType(value = SingleStateStrategy::class, tag = "delete_state")
    fun hideDeleteState()

    @StateStrategyType(value = SingleStateStrategy::class, tag = "delete_state")
    fun showDeleteState()

    @OneExecution
    fun closeScreen()

    @StateStrategyType(value = SingleStateStrategy::class, tag = "import_photo_state")
    fun hidePhotoImport()

    /**
     * Shares the import_photo_state tag with hidePhotoImport.
     */
    @StateStrategyType(value = SingleStateStrategy::class, tag = "import_photo_state")
    fun showPhotoImport(fileRef: ByteRange)

    @OneExecution
    fun showProgress()

    @OneExecution
    fun showMessage(message: String)
}
