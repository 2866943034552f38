/*
 * Hands Moxy a new ChangeMasterPasswordViewState, which the presenter's getViewState calls pass
 * through before they reach the activity.
 */
package com.cysavio.secureapp.ui.settings.password;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

import unnamed.ChangeMasterPasswordViewState;

public class ChangeMasterPasswordPresenter$$ViewStateProvider extends ViewStateProvider {

  @Override
  public MvpViewState<? extends MvpView> getViewState() {
    return new ChangeMasterPasswordViewState();
  }
}
