package com.cysavio.secureapp.ui.photos.properties

import com.cysavio.secureapp.ui.util.moxy.RxMvpPresenter
import moxy.InjectViewState
import unnamed.ContainerView
import unnamed.ErrorParser
import unnamed.FileElementsInteractor
import unnamed.kx2

@InjectViewState
class FilePropertiesPresenter(
    private val id: String,
    private val photoInteractor: FileElementsInteractor,
    private val uiScheduler: kx2,
    private val errorParser: ErrorParser
) : RxMvpPresenter<ContainerView>() {

    private fun loadProperties() {
        addDisposable(
            photoInteractor.getPhotoById(id)
                .i0(uiScheduler)
                .o0(viewState::showItemList, ::showLoadError, viewState::goBack)
        )
    }

    /**
     * Loading starts only on the first attach; views attached later get the state already sent.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        loadProperties()
    }

    private fun showLoadError(e: Throwable) {
        viewState.showItemAction(errorParser.parseError(e))
    }
}
