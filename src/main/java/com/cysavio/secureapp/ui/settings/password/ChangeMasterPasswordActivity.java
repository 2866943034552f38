/*
 * Screen for setting or changing the master password, acting as the view for
 * ChangeMasterPasswordPresenter. Edits in the three password fields go to the presenter, and both
 * the save button and the editor action on the repeat field ask it to save. The presenter answers
 * through the view methods below, which toggle the progress bar, save button and error labels; the
 * strength label also shows validation errors. A successful change opens ChangedPasswordActivity
 * with the new password and closes this screen with RESULT_OK. SessionLock is attached on create
 * and is told about pauses and user actions.
 */
package com.cysavio.secureapp.ui.settings.password;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

import com.google.android.material.snackbar.Snackbar;
import com.cysavio.secureapp.ui.settings.password.info.ChangedPasswordActivity;

import moxy.presenter.InjectPresenter;
import moxy.presenter.ProvidePresenter;

import unnamed.ActivityChangeMasterPasswordBinding;
import unnamed.ActivitySetup;
import unnamed.AppComponentHolder;
import unnamed.AppStrings;
import unnamed.BaseActivity;
import unnamed.ChangeMasterPasswordView;
import unnamed.ColorIds;
import unnamed.ColorResolver;
import unnamed.ErrorCommand;
import unnamed.IntentLauncher;
import unnamed.PasswordStrength;
import unnamed.SessionLock;
import unnamed.TextWatchers;
import unnamed.ViewUtils2;

public class ChangeMasterPasswordActivity extends BaseActivity implements ChangeMasterPasswordView {
    /**
     * Intent extra saying whether the presenter should sync once the change completes; if it is
     * absent, the value is false.
     */
    private static final String ARG_SYNC_ON_COMPLETE = "sync_on_complete_arg";

    @InjectPresenter
    ChangeMasterPasswordPresenter presenter;

    private ActivityChangeMasterPasswordBinding binding;
    private SessionLock sessionLock;

    public static Intent createIntent(Context context, boolean syncAfterChange) {
        Intent intent = new Intent(context, ChangeMasterPasswordActivity.class);
        intent.putExtra(ARG_SYNC_ON_COMPLETE, syncAfterChange);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityChangeMasterPasswordBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setTitle(AppStrings.change_master_password);
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        sessionLock = SessionLock.attach(this);

        ViewUtils2.setupHeader(binding.headerLayout, binding.contentLayout);

        // Every edit is forwarded to the presenter, which keeps the latest text of each field for
        // the save request; an edit to the new password also starts a strength estimate.
        TextWatchers.watch(binding.etOldPassword, presenter::onOldPasswordChanged);
        TextWatchers.watchText(binding.etNewPassword, presenter::onNewPasswordChanged, false);
        TextWatchers.watchText(binding.etRepeatPassword, presenter::onRepeatPasswordChanged, false);

        // The keyboard action on the last field saves just as the button does, and it also counts
        // as user activity for the session lock.
        binding.etRepeatPassword.setOnEditorActionListener(this::onPasswordEditorAction);
        binding.btnSave.setOnClickListener(this::onSaveClicked);

        ActivitySetup.apply(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        sessionLock.onPause();
    }

    private void onSaveClicked(View view) {
        presenter.onSaveClicked();
    }

    private boolean onPasswordEditorAction(TextView v, int actionId, KeyEvent event) {
        presenter.onSaveClicked();
        sessionLock.onUserAction();

        // Returning true consumes the action whatever its actionId, so the keyboard does no
        // default handling.
        return true;
    }

    @ProvidePresenter
    ChangeMasterPasswordPresenter createPresenter() {
        boolean syncOnComplete = isSyncOnComplete();
        return AppComponentHolder.getAppComponent().changeMasterPassword(syncOnComplete).presenter();
    }

    private boolean isSyncOnComplete() {
        return getIntent().getBooleanExtra(ARG_SYNC_ON_COMPLETE, false);
    }

    @Override
    public void clearFields() {
        binding.tvOldPasswordError.setText("");
        binding.tvRepeatPasswordError.setText("");
        binding.progressBar.setVisibility(View.INVISIBLE);
        binding.btnSave.setEnabled(true);
    }

    @Override
    public void setEditMode(boolean editMode) {
        binding.tvTitle.setText(editMode ? AppStrings.change_master_password : AppStrings.master_password);
        binding.oldPasswordContainer.setVisibility(editMode ? View.GONE : View.VISIBLE);
        binding.oldPasswordHint.setVisibility(editMode ? View.GONE : View.VISIBLE);
        binding.btnSave.setText(editMode ? AppStrings.button_edit_mode : AppStrings.button_default_mode);

        if (editMode) {
            binding.etNewPassword.requestFocus();
        } else {
            binding.etOldPassword.requestFocus();
        }
    }

    @Override
    public void showProgress() {
        binding.tvOldPasswordError.setText("");
        binding.tvRepeatPasswordError.setText("");
        binding.progressBar.setVisibility(View.VISIBLE);
        binding.btnSave.setEnabled(false);
    }

    @Override
    public void showErrorSnackbar(ErrorCommand error) {
        binding.tvOldPasswordError.setText("");
        binding.tvRepeatPasswordError.setText("");
        binding.progressBar.setVisibility(View.INVISIBLE);
        binding.btnSave.setEnabled(true);

        // With indefinite length, the snackbar stays until it is dismissed or replaced.
        Snackbar.make(binding.rootLayout, error.getMessage(), Snackbar.LENGTH_INDEFINITE)
                .show();
    }

    @Override
    public void showValidationError(ErrorCommand error) {
        binding.tvOldPasswordError.setText("");
        binding.tvRepeatPasswordError.setText("");
        binding.progressBar.setVisibility(View.INVISIBLE);
        binding.btnSave.setEnabled(true);

        // Validation errors from saving reuse the strength label, drawn in the error colour,
        // instead of a field's error label.
        binding.tvPasswordStrength.setTextColor(ColorResolver.getColor(this, ColorIds.error_text));
        binding.tvPasswordStrength.setText(error.getMessage());
    }

    @Override
    public void showInlineError(ErrorCommand error) {
        binding.progressBar.setVisibility(View.GONE);
        // Unlike the other error paths, this one leaves save disabled; a later
        // showPasswordStrength with a listed level enables it again.
        binding.btnSave.setEnabled(false);

        binding.tvPasswordStrength.setTextColor(ColorResolver.getColor(this, ColorIds.error_text));
        binding.tvPasswordStrength.setText(error.getMessage());
    }

    @Override
    public void showMasterPasswordInvalid(ErrorCommand error) {
        // Focus moves to the old password field so the user can retype it; only that field's error
        // label is set.
        binding.etOldPassword.requestFocus();
        binding.tvOldPasswordError.setText(error.getMessage());
        binding.tvRepeatPasswordError.setText("");
        binding.progressBar.setVisibility(View.INVISIBLE);
        binding.btnSave.setEnabled(true);
    }

    @Override
    public void showPasswordStrength(PasswordStrength.Level strength) {
        int message;
        int color;

        // Each level picks a label and a colour, and WEAK shares the error colour. Any other level
        // clears the label and returns without touching the save button.
        switch (strength) {
            case NOT_ENOUGH_SYMBOLS:
                message = AppStrings.strength_not_enough_symbols;
                color = ColorIds.strength_not_enough;
                break;

            case WEAK:
                message = AppStrings.strength_weak;
                color = ColorIds.error_text;
                break;

            case MEDIUM:
                message = AppStrings.strength_medium;
                color = ColorIds.strength_medium;
                break;

            case STRONG:
                message = AppStrings.strength_strong;
                color = ColorIds.strength_strong;
                break;

            default:
                binding.tvPasswordStrength.setText("");
                return;
        }

        binding.tvPasswordStrength.setTextColor(ColorResolver.getColor(this, color));
        binding.tvPasswordStrength.setText(message);
        // Every listed level re-enables save, NOT_ENOUGH_SYMBOLS included, which undoes the
        // disabled state left by showInlineError.
        binding.btnSave.setEnabled(true);
    }

    @Override
    public void showPasswordMismatch() {
        // Only the repeat field's error is set; the old password error stays as it was.
        binding.tvRepeatPasswordError.setText(AppStrings.passwords_mismatch);
        binding.progressBar.setVisibility(View.INVISIBLE);
        binding.btnSave.setEnabled(true);
    }

    @Override
    public void onPasswordChanged(String newPassword) {
        // The result is set before finish so that a caller waiting for a result sees success; the
        // new password goes to the info screen as an intent extra.
        setResult(RESULT_OK);
        IntentLauncher.start(this, ChangedPasswordActivity.createIntent(this, newPassword));
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow behaves like the back button.
        onBackPressed();
        return true;
    }
}
