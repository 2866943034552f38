package com.cysavio.secureapp.ui.sync.setup;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

import unnamed.SyncSettingsViewState;

/**
 * Supplies the SyncSettingsViewState that Moxy places between this presenter and its view.
 */
public class SyncPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new SyncSettingsViewState();
    }
}
