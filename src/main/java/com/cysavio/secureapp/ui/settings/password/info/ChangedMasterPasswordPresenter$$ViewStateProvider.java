/*
 * Hands Moxy a new ChangedPasswordViewState, through which ChangedMasterPasswordPresenter's
 * commands reach the info activity.
 */
package com.cysavio.secureapp.ui.settings.password.info;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

import unnamed.ChangedPasswordViewState;

public class ChangedMasterPasswordPresenter$$ViewStateProvider extends ViewStateProvider {

  @Override
  public MvpViewState<? extends MvpView> getViewState() {
    return new ChangedPasswordViewState();
  }
}
