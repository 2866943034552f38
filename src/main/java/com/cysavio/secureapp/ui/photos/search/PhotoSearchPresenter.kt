/*
 * Turns the current search text into a subscription to filesInteractor.searchElements, replacing
 * it whenever the query changes, and routes results and failures to the ListView. Share, delete
 * and rename each run their own subscription, kept in the shared disposable container. Failures
 * from those actions are reported through showMessage rather than the screen-wide error view.
 */
package com.cysavio.secureapp.ui.photos.search

import android.text.TextUtils
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import com.cysavio.secureapp.ui.util.moxy.RxMvpPresenter
import moxy.InjectViewState
import unnamed.ContentElement
import unnamed.DisposableUtils
import unnamed.ErrorParser
import unnamed.FileElementsInteractor
import unnamed.PhotoElement
import unnamed.ListView

@InjectViewState
class PhotoSearchPresenter(
    private val filesInteractor: FileElementsInteractor,
    private val uiScheduler: Scheduler,
    private val errorParser: ErrorParser,
) : RxMvpPresenter<ListView>() {

    private var query: String? = null
    private var searchDisposable: Disposable? = null

    /**
     * The first search runs with a null query, before any text is typed.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.setRefreshing(false)
        performSearch()
    }

    fun setQuery(query: String) {
        // TextUtils.equals compares content and treats two nulls as equal, so repeating the same
        // text, such as confirming what was typed, does not search again.
        if (!TextUtils.equals(this.query, query)) {
            this.query = query
            performSearch()
        }
    }

    fun preparePhotoSharing(photo: PhotoElement) {
        val disposable: Disposable = filesInteractor
            .downloadPhoto(photo)
            .observeOn(uiScheduler)
            .subscribe(
                { viewState.showSelectedPaths(it) },
                { onDefaultError(it) },
            )
        disposable.addDisposable()
    }

    fun deletePhoto(photo: PhotoElement) {
        val disposable = filesInteractor
            .deleteElement(photo)
            .observeOn(uiScheduler)
            .subscribe(
                {},
                { onDefaultError(it) },
            )
        disposable.addDisposable()
    }

    fun renamePhoto(
        text: String,
        id: String,
    ) {
        val disposable = filesInteractor
            .renameFile(text, id)
            .observeOn(uiScheduler)
            .subscribe(
                {},
                { onDefaultError(it) },
            )
        disposable.addDisposable()
    }

    /**
     * Empty results show the empty state only for a non-empty query; null or "" give hasQuery
     * false. Non-empty results go through showLoading, which fades the grid in.
     */
    private fun onFilesLoaded(items: List<ContentElement>) {
        viewState.showItems(items)
        if (items.isEmpty()) {
            val hasQuery = !TextUtils.isEmpty(query)
            viewState.setRefreshing(hasQuery)
        } else {
            viewState.showLoading()
        }
    }

    private fun onDefaultError(throwable: Throwable) {
        val errorCommand = errorParser.parseError(throwable)
        viewState.showMessage(errorCommand)
    }

    private fun onSearchError(throwable: Throwable) {
        val errorCommand = errorParser.parseError(throwable)
        viewState.showErrorMessage(errorCommand)
    }

    /**
     * The previous search subscription is passed to DisposableUtils.release with the container
     * before the new one is created and added. Results are delivered on uiScheduler.
     */
    private fun performSearch() {
        DisposableUtils.release(searchDisposable, getDisposables())
        searchDisposable = filesInteractor.searchElements(query)
            .observeOn(uiScheduler)
            .subscribe(this::onFilesLoaded, this::onSearchError)
        getDisposables().add(searchDisposable!!)
    }
}
