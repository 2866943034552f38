package com.cysavio.secureapp.ui.settings.lock_delay;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

import unnamed.PagesViewState;

/**
 * Supplies the PagesViewState that Moxy places between this presenter and its view.
 */
public class LockPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new PagesViewState();
    }
}
