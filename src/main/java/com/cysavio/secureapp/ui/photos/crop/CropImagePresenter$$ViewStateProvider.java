package com.cysavio.secureapp.ui.photos.crop;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

import unnamed.ViewStateActionsViewState;

/**
 * Supplies the ViewStateActionsViewState that Moxy places between this presenter and its view.
 */
public class CropImagePresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new ViewStateActionsViewState();
    }
}
