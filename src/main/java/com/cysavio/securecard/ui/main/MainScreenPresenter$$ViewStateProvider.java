/*
 * Returns a new MainScreenView$$State on each call, the view state Moxy uses for
 * MainScreenPresenter's commands.
 */
package com.cysavio.securecard.ui.main;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

import unnamed.MainScreenView$$State;

public class MainScreenPresenter$$ViewStateProvider extends ViewStateProvider {

  public MainScreenPresenter$$ViewStateProvider() {
  }

  @Override
  public MvpViewState<? extends MvpView> getViewState() {
    return new MainScreenView$$State();
  }
}
