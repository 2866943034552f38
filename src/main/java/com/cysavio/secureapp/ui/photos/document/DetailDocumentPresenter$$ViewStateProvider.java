package com.cysavio.secureapp.ui.photos.document;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

import unnamed.PhotoViewState;

/**
 * Supplies the PhotoViewState that Moxy places between this presenter and its view.
 */
public class DetailDocumentPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new PhotoViewState();
    }
}
