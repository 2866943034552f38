package com.cysavio.secureapp.ui.settings.pin.change;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

import unnamed.PinInputView2ViewState;

/**
 * Supplies the PinInputView2ViewState that Moxy places between this presenter and its view.
 */
public class ChangePinPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new PinInputView2ViewState();
    }
}
