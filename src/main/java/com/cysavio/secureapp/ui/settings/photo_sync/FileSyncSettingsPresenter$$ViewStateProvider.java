package com.cysavio.secureapp.ui.settings.photo_sync;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

import unnamed.ElementsView2ViewState;

/**
 * Supplies the ElementsView2ViewState that Moxy places between this presenter and its view.
 */
public class FileSyncSettingsPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new ElementsView2ViewState();
    }
}
