package com.cysavio.secureapp.ui.sync.password;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

/**
 * Supplies the SetMasterPasswordViewState that Moxy places between this presenter and its view.
 */
public class SetMasterPasswordPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new SetMasterPasswordViewState();
    }
}
