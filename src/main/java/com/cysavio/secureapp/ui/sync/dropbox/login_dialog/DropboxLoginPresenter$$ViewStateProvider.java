/*
 * Gives Moxy a new DropboxLoginViewState for DropboxLoginPresenter, through which every
 * getViewState() call reaches the attached dialog.
 */
package com.cysavio.secureapp.ui.sync.dropbox.login_dialog;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

import unnamed.DropboxLoginViewState;

public class DropboxLoginPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        DropboxLoginViewState viewState = new DropboxLoginViewState();
        return viewState;
    }
}
