/*
 * Dialog that drives Dropbox login. A positive click goes to the presenter, which calls
 * startAuthorization. That call is handed to a DeferredNotifier built with presenter::login as its
 * target, and onResume tells it to deliver anything pending. The other view methods swap the
 * dialog message and enable or disable the positive button. On success the dialog runs the
 * optional dismiss callback and closes.
 */
package com.cysavio.secureapp.ui.sync.dropbox.login_dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;

import moxy.MvpAppCompatDialogFragment;
import moxy.presenter.InjectPresenter;
import moxy.presenter.ProvidePresenter;

import unnamed.AppComponentHolder;
import unnamed.DeferredNotifier;
import unnamed.ErrorCommand;
import unnamed.AppStrings;
import unnamed.AppStyles;
import unnamed.DropboxLoginView;

public class DropboxLoginFragment extends MvpAppCompatDialogFragment implements DropboxLoginView {

    private Button positiveButton;
    private AlertDialog loginDialog;
    private DeferredNotifier progressHelper;
    private Runnable dismissCallback;

    @InjectPresenter
    DropboxLoginPresenter presenter;

    @Override
    public void showLoginPrompt() {
        loginDialog.setMessage(getString(AppStrings.dropbox_login_message));
        positiveButton.setEnabled(true);
    }

    @Override
    public void onLoginSuccess() {
        // The callback is optional; without one, success only dismisses.
        if (dismissCallback != null) {
            dismissCallback.run();
        }

        dismiss();
    }

    @Override
    public void showProgress() {
        loginDialog.setMessage(getString(AppStrings.dropbox_logging_in));
        // Disabled while a login runs so repeated clicks cannot start parallel attempts; showError
        // and showLoginPrompt enable it again.
        positiveButton.setEnabled(false);
    }

    @Override
    public void showError(ErrorCommand it) {
        loginDialog.setMessage(it.getMessage());
        positiveButton.setEnabled(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ContextThemeWrapper themeWrapper = new ContextThemeWrapper(getContext(), AppStyles.DialogTheme);

        // Created here, so onResume and startAuthorization depend on onCreateDialog having run
        // first.
        progressHelper = new DeferredNotifier(themeWrapper, presenter::login);

        loginDialog = new AlertDialog.Builder(themeWrapper)
                .setTitle(AppStrings.dropbox_login_title)
                .setMessage("")
                .setPositiveButton(
                        AppStrings.dropbox_login_button,
                        null
                )
                .setNegativeButton(
                        AppStrings.cancel,
                        DropboxLoginFragment::onNegativeClicked
                )
                .create();
        // show must come first, since getButton returns null until the dialog has been shown.
        loginDialog.show();
        // the listener is set on the button itself so a click does not close the dialog
        positiveButton = loginDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(this::onPositiveClicked);

        return loginDialog;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs each time the fragment resumes, including after returning from another screen.
        progressHelper.deliverPending();
    }

    /**
     * Does nothing itself; the negative button still closes the dialog by the default AlertDialog
     * behaviour.
     */
    private static void onNegativeClicked(DialogInterface dialog, int which) { }

    private void onPositiveClicked(View view) {
        presenter.onConfirmClicked();
    }

    @Override
    public void startAuthorization() {
        // The request goes through progressHelper instead of calling presenter.login directly.
        progressHelper.request();
    }

    @ProvidePresenter
    DropboxLoginPresenter createPresenter() {
        return AppComponentHolder.INSTANCE.getSyncComponent().getDropboxLoginPresenter();
    }

    public void setDismissCallback(Runnable dismissCallback) {
        this.dismissCallback = dismissCallback;
    }
}
