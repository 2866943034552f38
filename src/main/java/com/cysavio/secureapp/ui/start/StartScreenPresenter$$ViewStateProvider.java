/*
 * Gives Moxy a new StartScreenViewState for StartScreenPresenter; the presenter's getViewState()
 * calls go to this object, which passes them on to the attached views.
 */
package com.cysavio.secureapp.ui.start;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

import unnamed.StartScreenViewState;

public class StartScreenPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        StartScreenViewState viewState = new StartScreenViewState();
        return viewState;
    }
}
