package com.cysavio.secureapp.ui.settings.password;

import android.annotation.SuppressLint;

import moxy.InjectViewState;
import moxy.MvpPresenter;

import unnamed.ChangeMasterPasswordView;
import unnamed.ChangePasswordUseCase;
import unnamed.ErrorCommand;
import unnamed.ErrorParser;
import unnamed.ErrorType;
import unnamed.PasswordStrength;
import unnamed.StringChecks;
import unnamed.fy;
import unnamed.kx2;

@InjectViewState
public class ChangeMasterPasswordPresenter extends MvpPresenter<ChangeMasterPasswordView> {
    private final ChangePasswordUseCase changePasswordUseCase;
    private final ErrorParser errorMapper;
    private final kx2 scheduler;
    private final fy disposables;

    private final boolean syncOnComplete;

    private String oldPassword;
    private String newPassword;
    private String repeatPassword;

    public ChangeMasterPasswordPresenter(ChangePasswordUseCase changePasswordUseCase,
                                         ErrorParser errorMapper,
                                         kx2 scheduler,
                                         boolean syncOnComplete) {
        disposables = new fy();

        oldPassword = "";
        newPassword = "";
        repeatPassword = "";
        this.changePasswordUseCase = changePasswordUseCase;
        this.errorMapper = errorMapper;
        this.scheduler = scheduler;
        this.syncOnComplete = syncOnComplete;
    }

    private void observeSettings() {
        disposables.a(changePasswordUseCase.observeEditMode()
                .s(scheduler)
                .x(getViewState()::setEditMode, errorMapper::handle));
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();

        getViewState().clearFields();
        getViewState().showPasswordStrength(PasswordStrength.Level.NOT_ENOUGH_SYMBOLS);
        observeSettings();
    }

    private void handleOldPasswordError(Throwable throwable) {
        ErrorCommand error = errorMapper.parse(throwable);
        if (error.getType() == ErrorType.MASTER_PASSWORD_INVALID) {
            getViewState().showMasterPasswordInvalid(error);
        } else if (error.getType() == ErrorType.VALIDATION) {
            getViewState().showValidationError(error);
        } else {
            getViewState().showErrorSnackbar(error);
        }
    }

    private void handleNewPasswordError(Throwable throwable) {
        ErrorCommand error = errorMapper.parse(throwable);
        if (error.getType() == ErrorType.MASTER_PASSWORD_INVALID) {
            getViewState().showMasterPasswordInvalid(error);
        } else if (error.getType() == ErrorType.VALIDATION) {
            getViewState().showInlineError(error);
        } else {
            getViewState().showErrorSnackbar(error);
        }
    }

    void onOldPasswordChanged(String text) {
        if (!StringChecks.areEqual(oldPassword, text)) {
            oldPassword = text;
        }
    }

    @SuppressLint("CheckResult")
    void onNewPasswordChanged(String text) {
        if (StringChecks.areEqual(newPassword, text)) {
            return;
        }
        newPassword = text;

        changePasswordUseCase.estimateStrength(text)
                .r(PasswordStrength::of)
                .x(getViewState()::showPasswordStrength, throwable -> handleNewPasswordError(throwable));
    }

    void onRepeatPasswordChanged(String repeatedPassword) {
        if (!StringChecks.areEqual(repeatPassword, repeatedPassword)) {
            repeatPassword = repeatedPassword;
        }
    }

    void onSaveClicked() {
        if (!StringChecks.areEqual(newPassword, repeatPassword)) {
            getViewState().showPasswordMismatch();
            return;
        }

        getViewState().showProgress();

        disposables.a(changePasswordUseCase.changePassword(oldPassword, newPassword, syncOnComplete)
                .s(scheduler)
                .z(this::onPasswordChanged, throwable -> handleOldPasswordError(throwable)));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.g();
    }

    private void onPasswordChanged() {
        getViewState().onPasswordChanged(newPassword);
    }
}
