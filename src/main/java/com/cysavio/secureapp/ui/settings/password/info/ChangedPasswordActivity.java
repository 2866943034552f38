/*
 * Info screen shown after a master password change. It displays the password passed in the
 * launching intent and lets the user copy it, email it, toggle its visibility or close the screen.
 * Visibility state lives in ChangedMasterPasswordPresenter, which calls setPasswordVisible; the
 * copy and email actions read the password from the intent each time.
 */
package com.cysavio.secureapp.ui.settings.password.info;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.android.material.snackbar.Snackbar;

import moxy.presenter.InjectPresenter;

import unnamed.ActivityChangedPasswordBinding;
import unnamed.AppAttrs;
import unnamed.AppStrings;
import unnamed.BaseActivity;
import unnamed.ChangedPasswordView;
import unnamed.UiUtils;
import unnamed.ViewUtils;

public class ChangedPasswordActivity extends BaseActivity implements ChangedPasswordView {

    /**
     * Extra holding the new password: createIntent writes it, and getPasswordArg reads it back,
     * returning null if it is absent.
     */
    private static final String ARG_PASSWORD = "password_arg";

    @InjectPresenter
    ChangedMasterPasswordPresenter presenter;

    private ActivityChangedPasswordBinding binding;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityChangedPasswordBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        String password = getPasswordArg();
        binding.tvPassword.setText(password);

        setSupportActionBar(binding.toolbar);

        binding.btnClose.setOnClickListener(this::onCloseClicked);
        binding.btnCopy.setOnClickListener(this::onCopyClicked);
        binding.btnToggleVisibility.setOnClickListener(this::onToggleVisibilityClicked);
        binding.btnSendEmail.setOnClickListener(this::onEmailClicked);
    }

    private String getPasswordArg() {
        return getIntent().getStringExtra(ARG_PASSWORD);
    }

    private void onCloseClicked(View view) {
        finish();
    }

    private void onCopyClicked(View view) {
        copyPasswordToClipboard();
    }

    private void onToggleVisibilityClicked(View view) {
        presenter.togglePasswordVisibility();
    }

    private void onEmailClicked(View view) {
        sendPasswordByEmail();
    }

    private void copyPasswordToClipboard() {
        String password = getPasswordArg();
        String message = getString(AppStrings.master_password);

        UiUtils.copyToClipboard(this, password, message);
        Snackbar.make(binding.rootLayout, AppStrings.copied_to_clipboard, Snackbar.LENGTH_SHORT).show();
    }

    private void sendPasswordByEmail() {
        String password = getPasswordArg();

        // SENDTO with a bare mailto: URI limits the choice to email apps. The subject and body
        // come from string resources filled with the app name and the password.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));

        String appName = UiUtils.getStringFromAttribute(this, AppAttrs.app_name);

        intent.putExtra(Intent.EXTRA_SUBJECT, getString(AppStrings.email_subject, appName));

        intent.putExtra(Intent.EXTRA_TEXT, getString(AppStrings.email_body, password, appName));

        try {
            // If no activity can handle the chooser, ActivityNotFoundException is caught and a
            // short snackbar reports that no email app was found.
            startActivity(Intent.createChooser(intent, getString(AppStrings.email_chooser_title)));

        } catch (ActivityNotFoundException e) {
            Snackbar.make(binding.rootLayout, AppStrings.no_email_app, Snackbar.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public void setPasswordVisible(boolean visible) {
        // Applies the visibility to both the toggle button and the password text through
        // ViewUtils.
        ViewUtils.setPasswordVisibility(visible, binding.btnToggleVisibility, binding.tvPassword);
    }

    /**
     * Called by ChangeMasterPasswordActivity after a successful change, with the new password.
     */
    public static Intent createIntent(Context context, String password) {
        Intent intent = new Intent(context, ChangedPasswordActivity.class);
        intent.putExtra(ARG_PASSWORD, password);
        return intent;
    }
}
