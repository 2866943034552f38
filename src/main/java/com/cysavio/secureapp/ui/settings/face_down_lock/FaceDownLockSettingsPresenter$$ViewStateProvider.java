package com.cysavio.secureapp.ui.settings.face_down_lock;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

import unnamed.AuthViewActionsViewState;

/**
 * Supplies the AuthViewActionsViewState that Moxy places between this presenter and its view.
 */
public class FaceDownLockSettingsPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new AuthViewActionsViewState();
    }
}
