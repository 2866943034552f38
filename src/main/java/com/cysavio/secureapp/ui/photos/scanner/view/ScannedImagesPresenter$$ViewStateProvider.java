package com.cysavio.secureapp.ui.photos.scanner.view;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

import unnamed.ItemsViewState;

/**
 * Supplies the ItemsViewState that Moxy places between this presenter and its view.
 */
public class ScannedImagesPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new ItemsViewState();
    }
}
