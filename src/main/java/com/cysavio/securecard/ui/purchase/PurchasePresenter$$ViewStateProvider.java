package com.cysavio.securecard.ui.purchase;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

import unnamed.ScreenViewState;

/**
 * Supplies the ScreenViewState that Moxy places between this presenter and its view.
 */
public class PurchasePresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        ScreenViewState viewState = new ScreenViewState();
        return viewState;
    }
}
