/*
 * Displays one stored video, identified by the ID in the launching intent, first as a thumbnail
 * with a play icon and then through an ExoPlayer shown in a PlayerView. The activity acts as a
 * passive view for a Moxy presenter. Clicks, menu items, dialog results and player events are
 * forwarded to the presenter, which answers through the VideoPlayerView callbacks that switch
 * between thumbnail, preparing, playing and paused layouts. Before openVideoPlayer receives a
 * local path, a cancelable progress dialog shows how much of the file is ready. During playback a
 * main-thread handler polls the player every 100 ms to move the seekbar, and that polling is
 * paused while the user drags the seekbar.
 */
package com.cysavio.secureapp.ui.photos.video

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.SeekBar
import androidx.appcompat.widget.Toolbar
import butterknife.BindView
import butterknife.ButterKnife
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.FileDataSource
import com.google.android.material.snackbar.Snackbar
import com.cysavio.secureapp.R
import com.cysavio.secureapp.ui.common.dialog.input.InputTextDialogFragment
import com.cysavio.secureapp.ui.photos.move.MoveFileActivity
import com.cysavio.secureapp.ui.photos.properties.FilePropertiesActivity
import java.io.File
import moxy.ktx.moxyPresenter
import unnamed.AppComponentHolder
import unnamed.BaseActivity
import unnamed.ByteRange
import unnamed.Clicks as ClickBinder
import unnamed.DelayedDialogHolder
import unnamed.DialogLauncher
import unnamed.ErrorCommand
import unnamed.ImageOptions
import unnamed.PhotoElement
import unnamed.PlayerListener
import unnamed.ProgressDialogFragment
import unnamed.ProgressViewWrapper
import unnamed.ThumbnailModel
import unnamed.VideoPlayerView
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import unnamed.setToolbar
import unnamed.shareFiles
import unnamed.showOkDialogSimple
import unnamed.showPaywall

class DetailVideoActivity : BaseActivity(), VideoPlayerView {

    /**
     * Built on first access from a component keyed by photoId, so the intent must already carry
     * ID_ARG when the presenter is first touched.
     */
    private val presenter by moxyPresenter {
        AppComponentHolder.getPhotoDetailComponent(photoId).getVideoPresenter()
    }

    /**
     * Read from the intent on every access and throws if ID_ARG is missing; newIntent always
     * sets it.
     */
    private val photoId: String
        get() = intent.getStringExtra(ID_ARG)!!


    /**
     * ButterKnife.bind in onCreate assigns this and the other bound views; reading any of them
     * before that throws because they are lateinit.
     */
    @BindView(R.id.playerView)
    lateinit var playerView: PlayerView

    @BindView(R.id.ivPlayIcon)
    lateinit var ivPlayIcon: View

    @BindView(R.id.btnDelete)
    lateinit var btnDelete: View

    @BindView(R.id.clContainer)
    lateinit var clContainer: View

    @BindView(R.id.ivPhotoPlaceholder)
    lateinit var ivPhotoPlaceholder: ImageView

    @BindView(R.id.ivPhoto)
    lateinit var ivPhoto: ImageView

    @BindView(R.id.seekbar)
    lateinit var seekbar: SeekBar

    @BindView(R.id.ivPlayPause)
    lateinit var ivPlayPause: ImageView

    @BindView(R.id.toolbar)
    lateinit var toolbar: Toolbar

    /**
     * Assigned in onCreate, as are the dialog holders and the player below; the player is released
     * in onDestroy.
     */
    private lateinit var progressViewWrapper: ProgressViewWrapper

    private lateinit var renameFileFragmentRunner: DialogLauncher<InputTextDialogFragment>

    private lateinit var prepareDialogRunner: DelayedDialogHolder<ProgressDialogFragment>

    private lateinit var player: ExoPlayer

    /**
     * Bound to the main looper so updateProgress runs on the UI thread and can touch the seekbar.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * A single Runnable instance is kept so removeCallbacks in cancelProgressUpdate matches
     * exactly the posts made by scheduleProgressUpdate.
     */
    private val updateProgressRunnable = Runnable { updateProgress() }

    /**
     * Polling stops while a finger is on the seekbar so updateProgress cannot move the thumb under
     * the user, and it resumes only after the seek.
     */
    private val seekBarListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {
            cancelProgressUpdate()
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            cancelProgressUpdate()
            // The seekbar is in milliseconds because updateProgress copies the player's position
            // and duration into it, so releasing the thumb at 15000 seeks to 15 s.
            player.seekTo(seekBar.progress.toLong())
            scheduleProgressUpdate()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail_video)
        ButterKnife.bind(this)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // After 180000 ms (three minutes) the keep-screen-on flag is cleared, whatever the
        // playback state is at that moment.
        ivPhoto.postDelayed({ clearKeepScreenOn() }, 180000)

        setToolbar(toolbar) {
            setDisplayHomeAsUpEnabled(true)
            title = ""
        }

        player = SimpleExoPlayer.Builder(this)
            .build()
        // Both callbacks passed to PlayerListener reset playback in the presenter.
        player.addListener(PlayerListener(
            { presenter.resetPlayback() },
            { presenter.resetPlayback() }
        ))
        playerView.setPlayer(player)

        seekbar.setOnSeekBarChangeListener(seekBarListener)



        // Taps on the thumbnail and on the player overlay both call playFile; overlayFrameLayout
        // is nullable, so the overlay is wired only when the PlayerView provides one.
        ClickBinder.setOnClick(btnDelete, presenter::onDeleteClicked)
        ClickBinder.setOnClick(ivPhoto, presenter::playFile)
        playerView.overlayFrameLayout?.let { ClickBinder.setOnClick(it, presenter::playFile) }
        ClickBinder.setOnClick(ivPlayPause, presenter::toggleControls)

        // The loading indicator stays up until showVideoState hides it or addVideoState replaces
        // it with an error.
        progressViewWrapper = ProgressViewWrapper(window.decorView)
        progressViewWrapper.showLoading()

        // The dialog result carries the photo ID in its extra bundle, put there under ID_ARG by
        // showRenameFileDialog, and that ID is passed to editPhoto along with the entered text.
        renameFileFragmentRunner = DialogLauncher(supportFragmentManager, RENAME_FILE_TAG) {
            setBundleResultListener { text, extra ->
                val photoId = extra.getString(ID_ARG)!!
                presenter.editPhoto(text, photoId)
            }
        }

        // The prepare dialog can be dismissed by the user, and cancelling it calls
        // clearDisposables on the presenter.
        prepareDialogRunner = DelayedDialogHolder(supportFragmentManager, PREPARE_FILE_TAG) {
            setCancelable(true)
            setCancelListener { presenter.clearDisposables() }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_detail_video, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        player.release()
    }

    /**
     * Each known item is routed to a presenter call and consumed. Other items, including the Up
     * button, return false, and AppCompat then falls through to onSupportNavigateUp.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_confirm_delete -> {
                presenter.showRenameDialog()
                return true
            }

            R.id.action_info -> {
                presenter.showPhotoInfo()
                return true
            }

            R.id.action_share -> {
                presenter.showShareDialog()
                return true
            }

            R.id.action_edit -> {
                presenter.openEditor()
                return true
            }

            R.id.action_delete -> {
                presenter.onDeleteClicked()
                return true
            }
        }

        return false
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onStop() {
        // Controls are hidden through the presenter before the activity stops.
        presenter.hideControls()
        super.onStop()
    }

    override fun goBack() {
        finish()
    }


    override fun openVideoPlayer(path: String) {
        val mediaSource = createMediaSource(path)
        // The first boolean resets to the default start position and the second keeps the player's
        // existing state.
        player.prepare(mediaSource, true, false)
    }

    override fun prepareVideoState() {
        prepareDialogRunner.dismiss()
    }

    /**
     * The percentage uses integer division; for example, loaded 512 of total 2048 gives 25. The
     * message is rebuilt on every call.
     */
    override fun prepareFile(loadingInfo: ByteRange) {
        prepareDialogRunner.perform {
            val progressPercent = loadingInfo.loaded * 100 / loadingInfo.total
            val progressMessage = getString(R.string.decrypting_file, progressPercent, 0, 1)
            setMessage(progressMessage)
        }
    }

    override fun showRenameFileDialog(photoElement: PhotoElement) {
        // The ID stored here is read back in the rename result listener set up in onCreate.
        val bundle = Bundle().apply {
            putString(ID_ARG, photoElement.id)
        }
        val dialog = InputTextDialogFragment.newInstance(
            R.string.rename,
            R.string.rename,
            R.string.ok,
            R.string.cancel,
            photoElement.title,
            false,
            bundle
        )
        renameFileFragmentRunner.show(dialog)
    }

    override fun showFilePropertiesScreen(photo: PhotoElement) {
        startActivity(FilePropertiesActivity.newIntent(this, photo.id))
    }

    override fun showMoveFileScreen(photo: PhotoElement) {
        startActivity(MoveFileActivity.newIntent(this, photo.id, photo.parentId))
    }

    override fun showConfirmDeletePhotoDialog(photoElement: PhotoElement) {
        // Only confirming the dialog triggers deleteVideo.
        showOkDialogSimple(this@DetailVideoActivity) {
            presenter.deleteVideo()
        }
    }

    /**
     * deleteState enables the delete button and clearState disables it.
     */
    override fun deleteState() {
        btnDelete.isEnabled = true
    }

    override fun clearState() {
        btnDelete.isEnabled = false
    }

    override fun showShareFileDialog(path: String) {
        shareFiles(this@DetailVideoActivity, listOf(path), "video/*")
    }

    override fun addVideoState(errorCommand: ErrorCommand) {
        progressViewWrapper.showError(errorCommand.message, false)
    }

    override fun showVideoState() {
        progressViewWrapper.hideLoading()
    }

    override fun showErrorMessage(errorCommand: ErrorCommand) {
        Snackbar.make(clContainer, errorCommand.message, Snackbar.LENGTH_LONG).show()
    }


    /**
     * Opens the progress dialog at 0 percent. prepareFile then updates it and prepareVideoState
     * dismisses it.
     */
    override fun prepareState() {
        val dialogMessage = getString(R.string.decrypting_file, 0, 0, 1)
        prepareDialogRunner.show(ProgressDialogFragment.newInstance(dialogMessage))
    }

    /**
     * In the paused layout the player stays visible with the toggle showing a play icon, while the
     * thumbnail and its play overlay are hidden.
     */
    override fun pauseVideoState() {
        playerView.visibility = View.VISIBLE
        ivPhoto.visibility = View.INVISIBLE
        ivPlayIcon.visibility = View.INVISIBLE

        ivPlayPause.visibility = View.VISIBLE
        seekbar.visibility = View.VISIBLE

        ivPlayPause.setImageResource(R.drawable.ic_play)
        player.playWhenReady = false

        // Pausing stops the seekbar polling; resumeVideoState restarts it.
        cancelProgressUpdate()
    }

    /**
     * Mirrors pauseVideoState, but it starts playback, shows the pause icon and restarts seekbar
     * polling.
     */
    override fun resumeVideoState() {
        playerView.visibility = View.VISIBLE
        ivPhoto.visibility = View.INVISIBLE
        ivPlayIcon.visibility = View.INVISIBLE

        ivPlayPause.visibility = View.VISIBLE
        seekbar.visibility = View.VISIBLE

        ivPlayPause.setImageResource(R.drawable.ic_pause)
        player.playWhenReady = true

        scheduleProgressUpdate()
    }

    override fun showHellLockDialog() {
        showPaywall(this)
    }

    override fun hideVideoState() {
        // Rewinds to the start and then applies the paused layout.
        player.seekTo(0L)
        pauseVideoState()
        // Set after pauseVideoState, which has already stopped polling, so a pending update cannot
        // replace the 0.
        seekbar.progress = 0
    }

    /**
     * The loading indicator is shown again for each file. Without a thumbnail the method returns
     * early with only the placeholder visible and leaves the player and control visibility
     * unchanged. With a thumbnail it loads the image through Glide and switches to the thumbnail
     * layout, where the player and controls are hidden and the play overlay is shown.
     */
    override fun showFile(photoSource: PhotoElement) {
        progressViewWrapper.showLoading()

        ivPhotoPlaceholder.setImageResource(R.drawable.ic_video_placeholder)
        if (photoSource.thumbnail == null) {
            ivPhotoPlaceholder.visibility = View.VISIBLE
            ivPhoto.visibility = View.INVISIBLE
            return
        } else {
            ivPhotoPlaceholder.visibility = View.INVISIBLE
            ivPhoto.visibility = View.VISIBLE

            Glide.with(ivPhoto)
                .load(ThumbnailModel(photoSource.thumbnail))
                .placeholder(R.drawable.ic_video_placeholder)
                .apply(ImageOptions.DEFAULT)
                .into(ivPhoto)
        }

        playerView.visibility = View.INVISIBLE
        ivPlayIcon.visibility = View.VISIBLE

        ivPlayPause.visibility = View.INVISIBLE
        seekbar.visibility = View.INVISIBLE
    }

    /**
     * Each run of updateProgress calls this again, so polling repeats about every 100 ms until
     * cancelProgressUpdate removes the pending post.
     */
    private fun scheduleProgressUpdate() {
        handler.postDelayed(updateProgressRunnable, 100)
    }

    private fun cancelProgressUpdate() {
        handler.removeCallbacks(updateProgressRunnable)
    }

    private fun clearKeepScreenOn() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Reads the player's position and duration in milliseconds, narrows both to Int for the
     * seekbar, then queues the next run.
     */
    private fun updateProgress() {
        val current = player.currentPosition
            .toInt()
        val max = player.duration
            .toInt()
        seekbar.progress = current
        seekbar.max = max

        scheduleProgressUpdate()
    }

    // Opens and closes the file up front, then hands the same data source to the media source
    // factory, which opens it again for playback.
    private fun createMediaSource(path: String): MediaSource {
        val uri = Uri.fromFile(File(path))
        val dataSpec = DataSpec(uri)
        val dataSource = FileDataSource()
        dataSource.open(dataSpec)
        dataSource.close()
        // Every call to this factory returns the same dataSource instance that was opened and
        // closed above.
        val dataSourceFactory = DataSource.Factory { dataSource }

        val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
            .createMediaSource(uri)
        // The source is also set on the player here, and openVideoPlayer then passes the same
        // instance to prepare.
        player.setMediaSource(mediaSource)
        return mediaSource
    }

    companion object {
        private const val ID_ARG = "id_arg"
        private const val RENAME_FILE_TAG = "rename_file_tag"
        private const val PREPARE_FILE_TAG = "prepare_file_tag"

        /**
         * This is the only way shown to put ID_ARG into the intent, and the photoId getter depends
         * on it.
         */
        fun newIntent(context: Context, id: String): Intent {
            val intent = Intent(context, DetailVideoActivity::class.java)
            intent.putExtra(ID_ARG, id)

            return intent
        }
    }
}
