/*
 * Each PhotoView call is wrapped in an anonymous command and passed to record, which queues it and
 * forwards it to attached views. The strategy and tag chosen for each call decide what a view
 * attaching later is replayed.
 */
package unnamed

import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy as Single
import moxy.viewstate.strategy.AddToEndSingleTagStrategy as Tag
import moxy.viewstate.strategy.OneExecutionStateStrategy as Once
import moxy.viewstate.strategy.SkipStrategy as Skip

/** Moxy view state for PhotoView (the photo viewer), with the strategies PhotoView declares. */
class DetailPhotoViewState : CommandViewState<PhotoView>(), PhotoView {
    /**
     * Narrows ViewCommand to PhotoView, so each override passes only a tag and a strategy.
     */
    private abstract class Command(tag: String, strategy: Class<out moxy.viewstate.strategy.StateStrategy>) :
        ViewCommand<PhotoView>(tag, strategy)

    /**
     * AddToEndSingle keeps only the newest command of this call site's class, so repeated
     * showPhoto calls replay just the last photo.
     */
    override fun showPhoto(photo: PhotoElement, isFavorite: Boolean) =
        record(object : Command("photo_state", Single::class.java) { override fun apply(v: PhotoView) = v.showPhoto(photo, isFavorite) })

    override fun showPhotoInfo(model: ErrorCommand) =
        record(object : Command("showPhotoInfo", Once::class.java) { override fun apply(v: PhotoView) = v.showPhotoInfo(model) })

    override fun hidePhoto() =
        record(object : Command("photo_state", Single::class.java) { override fun apply(v: PhotoView) = v.hidePhoto() })

    /**
     * One-shot: the command is kept until a view receives it once, then dropped from the queue.
     */
    override fun showLoading() =
        record(object : Command("showLoading", Once::class.java) { override fun apply(v: PhotoView) = v.showLoading() })

    /**
     * AddToEndSingleTag replaces any queued command with the same tag, so after onDeleteStarted
     * then onDeleteFinished only the finish is replayed.
     */
    override fun onDeleteStarted() =
        record(object : Command("delete_state", Tag::class.java) { override fun apply(v: PhotoView) = v.onDeleteStarted() })

    override fun showError() =
        record(object : Command("showError", Once::class.java) { override fun apply(v: PhotoView) = v.showError() })

    override fun onDeleteFinished() =
        record(object : Command("delete_state", Tag::class.java) { override fun apply(v: PhotoView) = v.onDeleteFinished() })

    /**
     * Shares prepare_state with onPrepareFinished and showPrepared, so started, then finished,
     * then showPrepared leaves only showPrepared queued.
     */
    override fun onPrepareStarted() =
        record(object : Command("prepare_state", Tag::class.java) { override fun apply(v: PhotoView) = v.onPrepareStarted() })

    override fun onPrepareFinished() =
        record(object : Command("prepare_state", Tag::class.java) { override fun apply(v: PhotoView) = v.onPrepareFinished() })

    override fun showPrepared(url: ByteRange) =
        record(object : Command("prepare_state", Tag::class.java) { override fun apply(v: PhotoView) = v.showPrepared(url) })

    override fun showPhotoNames(model: List<String>) =
        record(object : Command("showPhotoNames", Once::class.java) { override fun apply(v: PhotoView) = v.showPhotoNames(model) })

    /**
     * Shown once, so recreating the viewer does not report the deletion again.
     */
    override fun showPhotoDeleted(photo: PhotoElement) =
        record(object : Command("showPhotoDeleted", Once::class.java) { override fun apply(v: PhotoView) = v.showPhotoDeleted(photo) })

    override fun showPhotoSaved(photo: PhotoElement) =
        record(object : Command("showPhotoSaved", Once::class.java) { override fun apply(v: PhotoView) = v.showPhotoSaved(photo) })

    override fun showPhotoSelected(model: ErrorCommand) =
        record(object : Command("photo_state", Single::class.java) { override fun apply(v: PhotoView) = v.showPhotoSelected(model) })

    /**
     * Skip means the command is never queued, so with no view attached the skip is lost.
     */
    override fun skipPhoto(model: PhotoElement) =
        record(object : Command("skipPhoto", Skip::class.java) { override fun apply(v: PhotoView) = v.skipPhoto(model) })

    override fun showPhotoSkipped(model: PhotoElement) =
        record(object : Command("showPhotoSkipped", Once::class.java) { override fun apply(v: PhotoView) = v.showPhotoSkipped(model) })
}
