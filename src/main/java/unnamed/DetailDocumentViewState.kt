package unnamed

import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy as Single
import moxy.viewstate.strategy.AddToEndSingleTagStrategy as Tag
import moxy.viewstate.strategy.OneExecutionStateStrategy as Once
import moxy.viewstate.strategy.SkipStrategy as Skip

/** Moxy view state for PhotoCardView (the document screen), with the strategies it declares. */
class DetailDocumentViewState : CommandViewState<PhotoCardView>(), PhotoCardView {
    private abstract class Command(tag: String, strategy: Class<out moxy.viewstate.strategy.StateStrategy>) :
        ViewCommand<PhotoCardView>(tag, strategy)

    override fun showMessage(message: String) =
        record(object : Command("showMessage", Single::class.java) { override fun apply(v: PhotoCardView) = v.showMessage(message) })

    override fun showDeleted() =
        record(object : Command("delete_state", Tag::class.java) { override fun apply(v: PhotoCardView) = v.showDeleted() })

    override fun showProgress() =
        record(object : Command("showProgress", Once::class.java) { override fun apply(v: PhotoCardView) = v.showProgress() })

    override fun hideLoading() =
        record(object : Command("hideLoading", Once::class.java) { override fun apply(v: PhotoCardView) = v.hideLoading() })

    override fun showCardInfo(it: PhotoElement) =
        record(object : Command("showCardInfo", Skip::class.java) { override fun apply(v: PhotoCardView) = v.showCardInfo(it) })

    override fun showDeleteProgress() =
        record(object : Command("delete_state", Tag::class.java) { override fun apply(v: PhotoCardView) = v.showDeleteProgress() })

    override fun showPrepareProgress() =
        record(object : Command("prepare_state", Tag::class.java) { override fun apply(v: PhotoCardView) = v.showPrepareProgress() })

    override fun hidePrepareProgress() =
        record(object : Command("prepare_state", Tag::class.java) { override fun apply(v: PhotoCardView) = v.hidePrepareProgress() })

    override fun showPrepared(bytes: ByteRange) =
        record(object : Command("prepare_state", Tag::class.java) { override fun apply(v: PhotoCardView) = v.showPrepared(bytes) })

    override fun showSuggestions(types: List<String>) =
        record(object : Command("showSuggestions", Once::class.java) { override fun apply(v: PhotoCardView) = v.showSuggestions(types) })

    override fun showCard(photo: PhotoElement) =
        record(object : Command("showCard", Once::class.java) { override fun apply(v: PhotoCardView) = v.showCard(photo) })

    override fun showCardError(photo: PhotoElement) =
        record(object : Command("showCardError", Once::class.java) { override fun apply(v: PhotoCardView) = v.showCardError(photo) })

    override fun showPhotoUpdate(errorCommand: ErrorCommand) =
        record(object : Command("photo_state", Single::class.java) { override fun apply(v: PhotoCardView) = v.showPhotoUpdate(errorCommand) })

    override fun showCardDetails(it: PhotoElement) =
        record(object : Command("showCardDetails", Once::class.java) { override fun apply(v: PhotoCardView) = v.showCardDetails(it) })

    override fun showCardSaved(photoData: PhotoElement) =
        record(object : Command("photo_state", Single::class.java) { override fun apply(v: PhotoCardView) = v.showCardSaved(photoData) })

    override fun showPhotoPicker() =
        record(object : Command("photo_state", Single::class.java) { override fun apply(v: PhotoCardView) = v.showPhotoPicker() })

    override fun showPhoto(errorCommand: ErrorCommand) =
        record(object : Command("showPhoto", Once::class.java) { override fun apply(v: PhotoCardView) = v.showPhoto(errorCommand) })
}
