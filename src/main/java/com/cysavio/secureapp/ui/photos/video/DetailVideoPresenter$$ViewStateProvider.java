package com.cysavio.secureapp.ui.photos.video;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

import unnamed.VideoPlayerViewState;

/**
 * Supplies the VideoPlayerViewState that Moxy places between this presenter and its view.
 */
public class DetailVideoPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new VideoPlayerViewState();
    }
}
