/*
 * Screen where the user types the master password twice. The save button hands both texts to the
 * presenter, and the presenter's replies come back through the view methods, each of which shows
 * one message line. Progress disables the button, and onPasswordSet closes the screen with
 * RESULT_OK.
 */
package com.cysavio.secureapp.ui.sync.password;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.cysavio.secureapp.R;

import moxy.presenter.InjectPresenter;
import moxy.presenter.ProvidePresenter;
import unnamed.AppComponentHolder;
import unnamed.BaseActivity;
import unnamed.ErrorCommand;

/**
 * Set the master password for sync: typed twice, then the first sync runs; the screen closes when
 * it is done.
 */
public class SetMasterPasswordActivity extends BaseActivity implements SetMasterPasswordView {

    /**
     * Moxy fills this through the generated binder, which gets the presenter from createPresenter.
     */
    @InjectPresenter
    SetMasterPasswordPresenter presenter;

    EditText etPassword;
    EditText etRepeatPassword;
    TextView tvMessage;
    ProgressBar progressBar;
    Button btnSave;

    public static Intent createIntent(Context context) {
        return new Intent(context, SetMasterPasswordActivity.class);
    }

    @ProvidePresenter
    SetMasterPasswordPresenter createPresenter() {
        return AppComponentHolder.getAppComponent().setMasterPassword();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_master_password);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setTitle(R.string.sync_set_master_password_title);
        etPassword = findViewById(R.id.etPassword);
        etRepeatPassword = findViewById(R.id.etRepeatPassword);
        tvMessage = findViewById(R.id.tvMessage);
        progressBar = findViewById(R.id.progressBar);
        btnSave = findViewById(R.id.btnSave);
        // Both fields are read when the button is clicked and passed on unchanged; the empty and
        // mismatch checks happen in the presenter.
        btnSave.setOnClickListener(v -> presenter.setPassword(
                etPassword.getText().toString(), etRepeatPassword.getText().toString()));
    }

    /**
     * Every state method calls this: it sets one text line, and running both shows the spinner and
     * disables save, so the password can't be submitted again while the first sync runs. For
     * example, showProgress passes true, and any error passes false and enables the button again.
     */
    private void showMessage(CharSequence message, boolean running) {
        tvMessage.setText(message);
        progressBar.setVisibility(running ? View.VISIBLE : View.GONE);
        btnSave.setEnabled(!running);
    }

    @Override
    public void showPasswordRequired() {
        showMessage(getString(R.string.sync_password_required), false);
    }

    @Override
    public void showPasswordsMismatch() {
        showMessage(getString(R.string.sync_passwords_mismatch), false);
    }

    @Override
    public void showProgress() {
        showMessage(getString(R.string.sync_running), true);
    }

    @Override
    public void showError(ErrorCommand error) {
        showMessage(error.getMessage(), false);
    }

    @Override
    public void onPasswordSet() {
        // RESULT_OK only matters to a caller that started this screen for a result.
        setResult(RESULT_OK);
        finish();
    }
}
