/*
 * Gives Moxy a new SelectColorViewState on each call, for the presenter's getViewState to forward
 * view commands through.
 */
package com.cysavio.secureapp.ui.common.color;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

import unnamed.SelectColorViewState;

public class SelectColorPresenter$$ViewStateProvider extends ViewStateProvider
{
    @Override
    public MvpViewState<? extends MvpView> getViewState()
    {
        return new SelectColorViewState();
    }
}
