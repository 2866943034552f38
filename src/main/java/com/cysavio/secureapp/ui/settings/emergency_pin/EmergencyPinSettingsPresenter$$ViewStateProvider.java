/*
 * Gives Moxy a new EmergencyPinSettingsViewState to hold and replay view commands for the settings
 * presenter.
 */
package com.cysavio.secureapp.ui.settings.emergency_pin;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

import unnamed.EmergencyPinSettingsViewState;

public class EmergencyPinSettingsPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new EmergencyPinSettingsViewState();
    }
}
