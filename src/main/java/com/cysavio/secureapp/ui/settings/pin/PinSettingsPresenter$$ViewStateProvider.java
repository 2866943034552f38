/*
 * Tells Moxy to back PinSettingsPresenter with a new PinViewState each time a view state is
 * requested.
 */
package com.cysavio.secureapp.ui.settings.pin;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

import unnamed.PinViewState;

public class PinSettingsPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new PinViewState();
    }
}
