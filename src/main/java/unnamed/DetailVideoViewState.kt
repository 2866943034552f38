package unnamed

import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy as Single
import moxy.viewstate.strategy.AddToEndSingleTagStrategy as Tag
import moxy.viewstate.strategy.OneExecutionStateStrategy as Once
import moxy.viewstate.strategy.SkipStrategy as Skip

/** Moxy view state for VideoPlayerView, with the strategies of its committed view state. */
class DetailVideoViewState : CommandViewState<VideoPlayerView>(), VideoPlayerView {
    private abstract class Command(tag: String, strategy: Class<out moxy.viewstate.strategy.StateStrategy>) :
        ViewCommand<VideoPlayerView>(tag, strategy)

    override fun openVideoPlayer(path: String) =
        record(object : Command("openVideoPlayer", Once::class.java) { override fun apply(v: VideoPlayerView) = v.openVideoPlayer(path) })

    override fun showErrorMessage(errorCommand: ErrorCommand) =
        record(object : Command("showErrorMessage", Once::class.java) { override fun apply(v: VideoPlayerView) = v.showErrorMessage(errorCommand) })

    override fun showVideoState() =
        record(object : Command("video_state", Single::class.java) { override fun apply(v: VideoPlayerView) = v.showVideoState() })

    override fun showHellLockDialog() =
        record(object : Command("showHellLockDialog", Once::class.java) { override fun apply(v: VideoPlayerView) = v.showHellLockDialog() })

    override fun hideVideoState() =
        record(object : Command("video_state", Tag::class.java) { override fun apply(v: VideoPlayerView) = v.hideVideoState() })

    override fun clearState() =
        record(object : Command("delete_state", Tag::class.java) { override fun apply(v: VideoPlayerView) = v.clearState() })

    override fun goBack() =
        record(object : Command("goBack", Once::class.java) { override fun apply(v: VideoPlayerView) = v.goBack() })

    override fun showFile(photoElement: PhotoElement) =
        record(object : Command("video_state", Tag::class.java) { override fun apply(v: VideoPlayerView) = v.showFile(photoElement) })

    override fun pauseVideoState() =
        record(object : Command("video_state", Tag::class.java) { override fun apply(v: VideoPlayerView) = v.pauseVideoState() })

    override fun deleteState() =
        record(object : Command("delete_state", Tag::class.java) { override fun apply(v: VideoPlayerView) = v.deleteState() })

    override fun showShareFileDialog(path: String) =
        record(object : Command("showShareFileDialog", Once::class.java) { override fun apply(v: VideoPlayerView) = v.showShareFileDialog(path) })

    override fun prepareState() =
        record(object : Command("prepare_state", Tag::class.java) { override fun apply(v: VideoPlayerView) = v.prepareState() })

    override fun prepareVideoState() =
        record(object : Command("prepare_state", Tag::class.java) { override fun apply(v: VideoPlayerView) = v.prepareVideoState() })

    override fun prepareFile(file: ByteRange) =
        record(object : Command("prepare_state", Tag::class.java) { override fun apply(v: VideoPlayerView) = v.prepareFile(file) })

    override fun showFilePropertiesScreen(photo: PhotoElement) =
        record(object : Command("showFilePropertiesScreen", Once::class.java) { override fun apply(v: VideoPlayerView) = v.showFilePropertiesScreen(photo) })

    override fun showRenameFileDialog(element: PhotoElement) =
        record(object : Command("showRenameFileDialog", Once::class.java) { override fun apply(v: VideoPlayerView) = v.showRenameFileDialog(element) })

    override fun resumeVideoState() =
        record(object : Command("video_state", Tag::class.java) { override fun apply(v: VideoPlayerView) = v.resumeVideoState() })

    override fun addVideoState(errorCommand: ErrorCommand) =
        record(object : Command("video_state", Single::class.java) { override fun apply(v: VideoPlayerView) = v.addVideoState(errorCommand) })

    override fun showConfirmDeletePhotoDialog(photo: PhotoElement) =
        record(object : Command("showConfirmDeletePhotoDialog", Skip::class.java) { override fun apply(v: VideoPlayerView) = v.showConfirmDeletePhotoDialog(photo) })

    override fun showMoveFileScreen(photo: PhotoElement) =
        record(object : Command("showMoveFileScreen", Once::class.java) { override fun apply(v: VideoPlayerView) = v.showMoveFileScreen(photo) })
}
