package com.cysavio.secureapp.ui.settings.general;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

import unnamed.GeneralSettingsViewState;

/**
 * Each call returns a new GeneralSettingsViewState to carry this presenter's view commands.
 */
public class SettingsPresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new GeneralSettingsViewState();
    }
}
