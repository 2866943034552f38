/*
 * Tracks whether the new password is shown in clear text and pushes each change to the view.
 */
package com.cysavio.secureapp.ui.settings.password.info;

import moxy.InjectViewState;
import moxy.MvpPresenter;

import unnamed.ChangedPasswordView;

@InjectViewState
public class ChangedMasterPasswordPresenter extends MvpPresenter<ChangedPasswordView> {
    /**
     * Starts as false, so the first attach hides the password; each toggle flips the value and
     * sends it again.
     */
    private boolean passwordVisible;

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        getViewState().setPasswordVisible(passwordVisible);
    }

    void togglePasswordVisibility() {
        passwordVisible = !passwordVisible;
        getViewState().setPasswordVisible(passwordVisible);
    }
}
