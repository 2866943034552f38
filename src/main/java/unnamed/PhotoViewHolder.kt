/*
 * Binds one grid item to a PhotoElement: a title for text items, the format as subtitle, an aspect
 * ratio by document type, a thumbnail or placeholder, and a live sync state. bind sets every part
 * and subscribes to the element's task state, which applyState draws on the main thread.
 * bindPartial redraws only what its payloads name. The video icon and placeholder depend on the
 * element, the checked flag and uploadState together. So bindPhoto, bindState and applyState each
 * recompute the icon. bind must run before any click, since the listeners read the lateinit
 * element.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
// The sync's states of one file (FileSyncController.observeFileTaskState) under this holder's
// names: no task, a download waiting, and any state.
import unnamed.IdleState2 as IdleState
import unnamed.IdleState as WaitingState
import unnamed.ProgressState as UploadState
import unnamed.MediaType2 as MediaType

class PhotoViewHolder(
    parent: ViewGroup,
    clickListener: (Int, PhotoElement) -> Unit,
    longClickListener: (Int, PhotoElement) -> Unit,
    menuClickListener: (PhotoElement) -> Unit
) : SelectableViewHolder(parent, R.layout.photo_item) {

    private val viewBinding = PhotoItemBinding.bind(itemView)

    /**
     * Set by bind and bindPartial; a click before the first bind would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var photoElement: PhotoElement

    /**
     * Live subscription to the task state of the element bound last.
     */
    private var disposable: Disposable? = null

    /**
     * Selection flag from bindState; while true the video icon stays hidden.
     */
    private var checked = false

    /**
     * Starts at IdleState, so the icon and placeholder behave as with no task until the first
     * state arrives.
     */
    private var uploadState: UploadState = IdleState

    init {
        itemView.setOnClick { clickListener(bindingAdapterPosition, photoElement) }
        itemView.setOnLongClick { longClickListener(bindingAdapterPosition, photoElement) }
        viewBinding.ivMore.setOnClick { menuClickListener(photoElement) }
        // No overlay or state badge until a state says otherwise.
        viewBinding.overlay.visibility = View.INVISIBLE
        viewBinding.stateContainer.visibility = View.GONE
    }

    private fun applyState(state: UploadState) {
        uploadState = state
        updateVideoIcon()
        bindPlaceholder()
        // Waiting and processing items block clicks and long clicks behind the overlay; every
        // other state enables them again.
        if (state == WaitingState || state is ProcessingState) {
            itemView.isLongClickable = false
            itemView.isClickable = false
            viewBinding.overlay.visibility = View.VISIBLE
        } else {
            itemView.isLongClickable = true
            itemView.isClickable = true
            viewBinding.overlay.visibility = View.INVISIBLE
        }
        // With no task the badge hides and the icon and percent views are left untouched.
        if (state == IdleState) {
            viewBinding.stateContainer.visibility = View.GONE
            return
        } else {
            viewBinding.stateContainer.visibility = View.VISIBLE
        }
        var percent: String? = null
        @DrawableRes
        var icon = 0
        // Example: a LoadingState with 50 of 200 bytes shows the upload icon and "25%". A state
        // not listed hides both icon and text.
        when (state) {
            EmptyState -> {
                icon = R.drawable.ic_picture
            }
            WaitingState -> {
                icon = R.drawable.ic_complete
            }
            is LoadingState -> {
                icon = R.drawable.ic_file_upload
                percent = "${calculatePercent(state.loadingInfo)}%"
            }
            is ProcessingState -> {
                icon = R.drawable.ic_complete
                percent = "${calculatePercent(state.loadingInfo)}%"
            }
            else -> {
                icon = 0
            }
        }

        viewBinding.percentText.visibility = if (percent == null) View.GONE else View.VISIBLE
        viewBinding.percentText.text = percent

        viewBinding.stateIcon.visibility = if (icon == 0) View.GONE else View.VISIBLE
        viewBinding.stateIcon.setImageResource(icon)
    }

    private fun bindSubtitle() {
        val format = photoElement.format
        if (format.isNullOrEmpty()) {
            viewBinding.subtitle.visibility = View.GONE
            return
        }

        viewBinding.subtitle.apply {
            visibility = View.VISIBLE
            // Drops every dot, so ".jpg" shows as "jpg".
            text = format.filter { it != '.' }
        }
    }

    private fun bindPhoto() = with(viewBinding) {
        updateVideoIcon()
        // The dimension ratio is width:height, so a passport tile is 1.4 times as tall as wide, an
        // ID 0.6 times, others square.
        val newRatio = when (photoElement.imageType) {
            DocumentType.PASSPORT -> "1.4"
            DocumentType.ID -> "0.6"
            else -> "1"
        }
        val lp = photo.layoutParams as ConstraintLayout.LayoutParams
        lp.dimensionRatio = "1:$newRatio"
        // Reassigning layoutParams requests a new layout, so the ratio takes effect.
        photo.layoutParams = lp
        bindPlaceholder()
        // Loads only when a thumbnail exists; otherwise bindPlaceholder has already hidden the
        // photo view.
        photoElement.thumbnail?.let {
            val glide = Glide.with(photo)
            glide.load(ThumbnailModel(it)).apply(ImageOptions.DEFAULT).into(photo)
        }
    }

    override fun bindState(checked: Boolean, animated: Boolean) {
        this.checked = checked
        updateVideoIcon(animated)
        // Selection swaps the more button for the check mark.
        viewBinding.ivMore.setVisibilityAnimated(if (checked) View.INVISIBLE else View.VISIBLE, animated)
        viewBinding.checkView.setVisibilityAnimated(if (checked) View.VISIBLE else View.INVISIBLE, animated)
    }

    fun bind(photoElement: PhotoElement) {
        this.photoElement = photoElement
        bindTitle()
        bindSubtitle()
        bindPhoto()
        // The old subscription is disposed first, so a recycled holder stops drawing the previous
        // element's states.
        disposable?.dispose()
        disposable = AppComponentHolder.getAppComponent().photoState()
            .observeFileTaskState(photoElement.id)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::applyState)
    }

    fun bindPartial(photoElement: PhotoElement, payloads: List<*>) {
        this.photoElement = photoElement
        payloads.forEach {
            // Nested payload lists run recursively; a check payload inside one stops only that
            // nested pass, not the outer loop.
            if (it is List<*>) {
                bindPartial(photoElement, it)
            }
            // A selection change ends processing of the remaining payloads
            when {
                it == Fields.Payload.CHECKED -> {
                    bindState(true, true)
                    return
                }
                it == Fields.Payload.UNCHECKED -> {
                    bindState(false, true)
                    return
                }
                it == Fields.Payload.TITLE -> bindTitle()
                it == Fields.Payload.SUBTITLE -> bindSubtitle()
            }
        }
    }

    /**
     * Integer division truncates, so 1 of 3 bytes gives 33. A total of zero gives 0.
     */
    private fun calculatePercent(loadingInfo: ByteRange): Long {
        if (loadingInfo.total == 0L) return 0
        return (loadingInfo.loaded * 100) / loadingInfo.total
    }

    private fun updateVideoIcon(animated: Boolean = false) {
        // The icon shows only for a bound video element with a thumbnail, not selected and with no
        // task.
        val visibility =
            if (::photoElement.isInitialized
                && photoElement.mediaType == MediaType.VIDEO
                && photoElement.thumbnail != null
                && !checked
                && uploadState == IdleState
            ) View.VISIBLE
            else View.INVISIBLE
        viewBinding.ivVideoIcon.setVisibilityAnimated(visibility, animated)
    }

    override fun unbind() {
        // Stops state updates while the view is recycled; RxJava dispose is idempotent, so bind
        // may dispose it again.
        disposable?.dispose()
    }

    private fun bindTitle() {
        if (photoElement.mediaType == MediaType.TEXT) {
            viewBinding.title.apply {
                text = photoElement.title
                visibility = View.VISIBLE
            }
        } else {
            viewBinding.title.visibility = View.GONE
        }
    }

    private fun bindPlaceholder() {
        val placeholder = when {
            // Any task state clears the placeholder image with id 0; images and text get the data
            // placeholder, all else the document one.
            uploadState != IdleState -> 0
            photoElement.mediaType == MediaType.IMAGE -> R.drawable.ic_data_placholder
            photoElement.mediaType == MediaType.TEXT -> R.drawable.ic_data_placholder
            else -> R.drawable.ic_document_placholder
        }
        viewBinding.placeholder.setImageResource(placeholder)
        // Placeholder and photo views swap on whether a thumbnail exists.
        if (photoElement.thumbnail == null) {
            viewBinding.placeholder.apply {
                visibility = View.VISIBLE
            }
            viewBinding.photo.apply {
                visibility = View.INVISIBLE
            }
        } else {
            viewBinding.placeholder.apply {
                visibility = View.INVISIBLE
            }
            viewBinding.photo.apply {
                visibility = View.VISIBLE
            }
        }
    }
}
