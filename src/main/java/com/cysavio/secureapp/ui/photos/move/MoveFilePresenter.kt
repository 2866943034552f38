/*
 * Backs the move screen by loading the root elements once the first view attaches and dropping the
 * folder the items already live in. It then sends the remaining folders to the view along with an
 * empty or non-empty state. createFolder and moveFiles run interactor calls whose results are
 * observed on uiScheduler. Their failures become toasts through showError, while load failures go
 * to showMessage. setParentId must be called before the first attach for the filter to apply.
 */
package com.cysavio.secureapp.ui.photos.move

import com.cysavio.secureapp.ui.util.moxy.RxMvpPresenter
import moxy.InjectViewState
import unnamed.ContentElement
import unnamed.ErrorParser
import unnamed.FileElementsInteractor
import unnamed.FolderElement
import unnamed.PhotoListView
import io.reactivex.Scheduler

@InjectViewState
class MoveFilePresenter(
        private val filesInteractor: FileElementsInteractor,
        private val uiScheduler: Scheduler,
        private val errorParser: ErrorParser) : RxMvpPresenter<PhotoListView>() {

    /**
     * Holds the last received list; it is null only until the first result arrives, so the
     * progress overlay appears only for the first load.
     */
    private var photos: List<ContentElement>? = null
    private var parentId: String? = null

    private fun onListReceived(folders: List<ContentElement>) {
        photos = folders
        viewState.showPhotos(folders)
        if (folders.isEmpty()) {
            viewState.showEmptyState()
        } else {
            viewState.hideEmptyState()
        }
    }

    private fun loadPhotos() {
        if (photos == null) {
            viewState.showProgress()
        }
        // Every root element is cast to FolderElement before its id is compared. An element of
        // another type fails the cast and ends in onListError.
        val disposable = filesInteractor.getRootElements()
            .map { folders ->
                // the folder the files are already in is not offered as a target
                folders.filter { (it as FolderElement).id != parentId }
            }
            .observeOn(uiScheduler)
            .subscribe({ onListReceived(it) }, { onListError(it) })
        disposable.addDisposable()
    }

    fun createFolder(name: String) {
        // Success does nothing here; this method does not reload the list.
        val disposable = filesInteractor.createFile(name, null)
            .observeOn(uiScheduler)
            .subscribe({ }, { onDefaultError(it) })
        disposable.addDisposable()
    }

    fun moveFiles(folder: FolderElement, photoIds: List<String>) {
        // On success the view closes the screen; on failure it shows a toast and the screen stays
        // open.
        val disposable = filesInteractor.moveFiles(folder.id, photoIds)
            .observeOn(uiScheduler)
            .subscribe({ viewState.closeScreen() }, { onDefaultError(it) })
        disposable.addDisposable()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        loadPhotos()
    }

    private fun onDefaultError(throwable: Throwable) {
        viewState.showError(errorParser.parseError(throwable))
    }

    private fun onListError(throwable: Throwable) {
        viewState.showMessage(errorParser.parseError(throwable))
    }

    fun setParentId(parentId: String?) {
        this.parentId = parentId
    }
}
