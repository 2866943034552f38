/*
 * Declares each command the video detail screen takes from its presenter. As a Moxy MvpView, calls
 * go through a view state that holds them for a screen attached later.
 */
package unnamed

import moxy.MvpView

/**
 * The video screen, as DetailVideoPresenter calls it; the strategies are those of the committed
 * VideoPlayerViewState.
 */
interface VideoPlayerView : MvpView {
    fun openVideoPlayer(path: String)
    fun showErrorMessage(errorCommand: ErrorCommand)
    fun showVideoState()
    fun showHellLockDialog()
    fun hideVideoState()
    fun clearState()
    fun goBack()
    fun showFile(photoElement: PhotoElement)
    fun pauseVideoState()
    fun deleteState()
    fun showShareFileDialog(path: String)
    fun prepareState()
    fun prepareVideoState()
    fun prepareFile(file: ByteRange)
    fun showFilePropertiesScreen(photo: PhotoElement)
    fun showRenameFileDialog(element: PhotoElement)
    fun resumeVideoState()
    fun addVideoState(errorCommand: ErrorCommand)
    fun showConfirmDeletePhotoDialog(photo: PhotoElement)
    fun showMoveFileScreen(photo: PhotoElement)
}
