/*
 * Moxy view contract for a photo screen. Moxy's view state records each presenter call according
 * to its strategy and replays the calls it keeps when a view attaches again. The strategy
 * therefore decides what a recreated screen sees.
 */
package unnamed

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

interface PhotoView : MvpView {
    @StateStrategyType(value = AddToEndSingleStrategy::class, tag = "photo_state")
    fun showPhoto(photo: PhotoElement, isFavorite: Boolean)

    /**
     * OneExecution calls run once on the attached view and are then dropped, never replayed.
     */
    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun showPhotoInfo(model: ErrorCommand)

    @StateStrategyType(value = AddToEndSingleStrategy::class, tag = "photo_state")
    fun hidePhoto()

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun showLoading()

    /**
     * These two share the delete_state tag, so each replaces the other and only the later one is
     * replayed: after onDeleteFinished, a new view gets only that call.
     */
    @StateStrategyType(value = AddToEndSingleTagStrategy::class, tag = "delete_state")
    fun onDeleteStarted()

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun showError()

    @StateStrategyType(value = AddToEndSingleTagStrategy::class, tag = "delete_state")
    fun onDeleteFinished()

    /**
     * The three prepare_state calls replace one another, so only the latest of onPrepareStarted,
     * onPrepareFinished and showPrepared is kept.
     */
    @StateStrategyType(value = AddToEndSingleTagStrategy::class, tag = "prepare_state")
    fun onPrepareStarted()

    @StateStrategyType(value = AddToEndSingleTagStrategy::class, tag = "prepare_state")
    fun onPrepareFinished()

    @StateStrategyType(value = AddToEndSingleTagStrategy::class, tag = "prepare_state")
    fun showPrepared(url: ByteRange)

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun showPhotoNames(model: List<String>)

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun showPhotoDeleted(photo: PhotoElement)

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun showPhotoSaved(photo: PhotoElement)

    @StateStrategyType(value = AddToEndSingleStrategy::class, tag = "photo_state")
    fun showPhotoSelected(model: ErrorCommand)

    /**
     * SkipStrategy calls are neither stored nor replayed, so a call made with no view attached is
     * lost.
     */
    @StateStrategyType(value = SkipStrategy::class)
    fun skipPhoto(model: PhotoElement)

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun showPhotoSkipped(model: PhotoElement)
}
