package com.cysavio.secureapp.ui.photos.detail;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

import unnamed.DetailPhotoViewState;

/**
 * Supplies the DetailPhotoViewState that Moxy places between this presenter and its view.
 */
public class DetailPhotoPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new DetailPhotoViewState();
    }
}
