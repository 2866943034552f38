package com.cysavio.secureapp.ui.photos.move;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

import unnamed.PhotoListViewState;

/**
 * Supplies the PhotoListViewState that Moxy places between this presenter and its view.
 */
public class MoveFilePresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new PhotoListViewState();
    }
}
