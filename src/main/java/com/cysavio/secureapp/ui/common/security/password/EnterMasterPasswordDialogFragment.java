/*
 * Shows a modal password prompt whose message is a string resource passed to newInstance. The
 * typed text goes to the result callback when the confirm button or a keyboard editor action
 * fires. The cancel listener runs when the cancel button is pressed or the dialog is cancelled.
 * Both hooks are optional and are read only when an action fires, so they can be set any time
 * before the user acts.
 */
package com.cysavio.secureapp.ui.common.security.password;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import unnamed.Ids;
import unnamed.UiUtils;
import unnamed.Layouts;
import unnamed.ResultCallback;
import unnamed.Strings;
import unnamed.Styles;

public class EnterMasterPasswordDialogFragment extends DialogFragment {

    /**
     * Assigned by ButterKnife.bind in onCreateDialog and null before that, so submitPassword must
     * not run earlier.
     */
    @BindView(Ids.etPassword)
    TextView etPassword;

    private ResultCallback<String> resultCallback;

    private Runnable cancelListener;

    /**
     * Submits for every editor action whatever actionId is, and returns true to consume the event.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        submitPassword();
        return true;
    }

    private void onPositiveClick(View v) {
        submitPassword();
    }

    public static EnterMasterPasswordDialogFragment newInstance(@StringRes int message) {
        final Bundle args = new Bundle();
        // The id is kept in the arguments Bundle under "message_arg", so onCreateDialog can read
        // it back, even after the fragment is recreated.
        args.putInt("message_arg", message);
        EnterMasterPasswordDialogFragment fragment = new EnterMasterPasswordDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void onNegativeClick(DialogInterface dialog, int which) {
        notifyCancelled();
    }

    /**
     * An empty field is passed on as an empty string because nothing checks it. The callback runs
     * before the keyboard is hidden and the dialog dismissed.
     */
    private void submitPassword() {
        String password = etPassword.getText().toString();
        if (resultCallback != null) {
            resultCallback.onResult(password);
        }
        UiUtils.hideKeyboard(etPassword);
        dismiss();
    }

    private void notifyCancelled() {
        if (cancelListener != null) {
            cancelListener.run();
        }
    }

    public void setCancelListener(Runnable cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setResultCallback(ResultCallback<String> resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        notifyCancelled();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The same themed context inflates the content and builds the dialog, so both use
        // Styles.dialogTheme.
        Context context = new ContextThemeWrapper(getContext(), Styles.dialogTheme);

        View contentView = View.inflate(context, Layouts.dialogEnterMasterPassword, null);
        // Must come before requestFocus because binding is what assigns etPassword.
        ButterKnife.bind(this, contentView);
        etPassword.requestFocus();

        AlertDialog master = new AlertDialog.Builder(context)
                .setTitle(Strings.enterMasterPasswordTitle)
                .setMessage(getArguments().getInt("message_arg"))
                .setPositiveButton(Strings.confirm, null)
                .setNegativeButton(Strings.cancel, (dialog, which) -> onNegativeClick(dialog, which))
                .setView(contentView)
                .create();

        // Asks for the keyboard to open once the window gets focus, with the field already
        // focused.
        master.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // Showing here builds the buttons, so getButton below returns a real view.
        master.show();

        etPassword.setImeOptions(EditorInfo.IME_ACTION_DONE);
        etPassword.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));

        // Set after show() so a click does not auto-dismiss the dialog
        master.getButton(AlertDialog.BUTTON_POSITIVE)
                .setOnClickListener(view -> onPositiveClick(view));

        return master;
    }
}
