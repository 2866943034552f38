/*
 * Loads one photo element by id once, when the view first attaches, and moves results onto
 * uiScheduler before they reach the view state. A loaded element goes to showItemList. An error is
 * turned into an ErrorCommand by errorParser for showItemAction. The completion callback calls
 * goBack.
 */
package com.cysavio.secureapp.ui.photos.properties

import com.cysavio.secureapp.ui.util.moxy.RxMvpPresenter
import moxy.InjectViewState
import unnamed.ContainerView
import unnamed.ErrorParser
import unnamed.FileElementsInteractor
import io.reactivex.Scheduler

@InjectViewState
class FilePropertiesPresenter(
    private val id: String,
    private val photoInteractor: FileElementsInteractor,
    private val uiScheduler: Scheduler,
    private val errorParser: ErrorParser
) : RxMvpPresenter<ContainerView>() {

    private fun loadProperties() {
        photoInteractor.getPhotoById(id)
            .observeOn(uiScheduler)
            .subscribe(viewState::showItemList, ::showLoadError, viewState::goBack)
            .addDisposable()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        loadProperties()
    }

    private fun showLoadError(e: Throwable) {
        viewState.showItemAction(errorParser.parseError(e))
    }
}
