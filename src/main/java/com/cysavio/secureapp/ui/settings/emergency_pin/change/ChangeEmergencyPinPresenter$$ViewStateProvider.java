/*
 * Gives Moxy a new ChangeEmergencyPinViewState to hold and replay view commands for the change
 * presenter.
 */
package com.cysavio.secureapp.ui.settings.emergency_pin.change;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

import unnamed.ChangeEmergencyPinViewState;

public class ChangeEmergencyPinPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new ChangeEmergencyPinViewState();
    }
}
