package com.cysavio.secureapp.ui.settings.burglar_photo;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

import unnamed.BurglarPhotoSettingsViewState;

/**
 * Supplies the BurglarPhotoSettingsViewState that Moxy places between this presenter and its view.
 */
public class BurglarPhotoSettingsPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new BurglarPhotoSettingsViewState();
    }
}
