/*
 * Moxy view contract for the photo card screen. Each method's strategy sets what happens to the
 * command when no view is attached and when a view attaches again. Methods given the same tag,
 * such as delete_state, prepare_state and photo_state, form one group under their strategy.
 */
package unnamed

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType
import moxy.viewstate.strategy.alias.AddToEndSingle

interface PhotoCardView : MvpView {
    @AddToEndSingle
    fun showMessage(message: String)

    @StateStrategyType(value = SingleStateStrategy::class, tag = "delete_state")
    fun showDeleted()

    /**
     * One-execution commands run once, waiting for an attached view if there is none, and are then
     * dropped, so they are not replayed when the view comes back.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showProgress()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun hideLoading()

    /**
     * Skip commands are neither queued nor replayed, so card info sent while no view is attached
     * is lost.
     */
    @StateStrategyType(SkipStrategy::class)
    fun showCardInfo(it: PhotoElement)

    @StateStrategyType(value = SingleStateStrategy::class, tag = "delete_state")
    fun showDeleteProgress()

    /**
     * Preparation progress, its end and the prepared ByteRange share one tag.
     */
    @StateStrategyType(value = SingleStateStrategy::class, tag = "prepare_state")
    fun showPrepareProgress()

    @StateStrategyType(value = SingleStateStrategy::class, tag = "prepare_state")
    fun hidePrepareProgress()

    @StateStrategyType(value = SingleStateStrategy::class, tag = "prepare_state")
    fun showPrepared(bytes: ByteRange)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showSuggestions(types: List<String>)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showCard(photo: PhotoElement)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showCardError(photo: PhotoElement)

    /**
     * These three photo_state commands share one tag under AddToEndSingleStrategy.
     */
    @StateStrategyType(value = AddToEndSingleStrategy::class, tag = "photo_state")
    fun showPhotoUpdate(errorCommand: ErrorCommand)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showCardDetails(it: PhotoElement)

    @StateStrategyType(value = AddToEndSingleStrategy::class, tag = "photo_state")
    fun showCardSaved(photoData: PhotoElement)

    @StateStrategyType(value = AddToEndSingleStrategy::class, tag = "photo_state")
    fun showPhotoPicker()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showPhoto(errorCommand: ErrorCommand)
}
