package com.cysavio.secureapp.ui.photos.search;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

import unnamed.PhotoSearchViewState;

/**
 * Supplies the PhotoSearchViewState that Moxy places between this presenter and its view.
 */
public class PhotoSearchPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new PhotoSearchViewState();
    }
}
