/*
 * Drives the master password screen. It keeps the latest text of the old, new and repeat fields
 * and estimates strength on each new-password edit. On save, it checks that the new and repeat
 * passwords match before calling the change use case. Edit mode comes from a stream subscribed on
 * first attach. Both that stream and the save result are observed on the injected scheduler and
 * tracked in one CompositeDisposable, which onDestroy disposes.
 */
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
import unnamed.StringUtil;
import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;

@InjectViewState
public class ChangeMasterPasswordPresenter extends MvpPresenter<ChangeMasterPasswordView> {
    private final ChangePasswordUseCase changePasswordUseCase;
    private final ErrorParser errorMapper;
    private final Scheduler scheduler;
    private final CompositeDisposable disposables;

    /**
     * Passed through to changePassword, so the use case can sync after a successful change.
     */
    private final boolean syncOnComplete;

    private String oldPassword;
    private String newPassword;
    private String repeatPassword;

    public ChangeMasterPasswordPresenter(ChangePasswordUseCase changePasswordUseCase,
                                         ErrorParser errorMapper,
                                         Scheduler scheduler,
                                         boolean syncOnComplete) {
        disposables = new CompositeDisposable();

        oldPassword = "";
        newPassword = "";
        repeatPassword = "";
        this.changePasswordUseCase = changePasswordUseCase;
        this.errorMapper = errorMapper;
        this.scheduler = scheduler;
        this.syncOnComplete = syncOnComplete;
    }

    private void observeSettings() {
        disposables.add(changePasswordUseCase.observeEditMode()
                .observeOn(scheduler)
                .subscribe(getViewState()::setEditMode, errorMapper::handleError));
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();

        getViewState().clearFields();
        // The strength label starts at the not-enough-symbols level before any text is typed.
        getViewState().showPasswordStrength(PasswordStrength.Level.NOT_ENOUGH_SYMBOLS);
        observeSettings();
    }

    /**
     * Both error handlers send MASTER_PASSWORD_INVALID to the old password label and any other
     * unmatched type to a snackbar. On VALIDATION, this save-path handler keeps save enabled.
     */
    private void handleOldPasswordError(Throwable throwable) {
        ErrorCommand error = errorMapper.parseError(throwable);
        if (error.getType() == ErrorType.MASTER_PASSWORD_INVALID) {
            getViewState().showMasterPasswordInvalid(error);
        } else if (error.getType() == ErrorType.VALIDATION) {
            getViewState().showValidationError(error);
        } else {
            getViewState().showErrorSnackbar(error);
        }
    }

    /**
     * For strength estimate failures, VALIDATION goes to showInlineError, which leaves save
     * disabled until a later estimate succeeds.
     */
    private void handleNewPasswordError(Throwable throwable) {
        ErrorCommand error = errorMapper.parseError(throwable);
        if (error.getType() == ErrorType.MASTER_PASSWORD_INVALID) {
            getViewState().showMasterPasswordInvalid(error);
        } else if (error.getType() == ErrorType.VALIDATION) {
            getViewState().showInlineError(error);
        } else {
            getViewState().showErrorSnackbar(error);
        }
    }

    void onOldPasswordChanged(String text) {
        if (!StringUtil.areEqual(oldPassword, text)) {
            oldPassword = text;
        }
    }

    @SuppressLint("CheckResult")
    void onNewPasswordChanged(String text) {
        // Identical repeated text is ignored, so a watcher firing twice does not rerun the
        // estimate.
        if (StringUtil.areEqual(newPassword, text)) {
            return;
        }
        newPassword = text;

        changePasswordUseCase.estimateStrength(text)
                .map(PasswordStrength::of)
                .subscribe(getViewState()::showPasswordStrength, throwable -> handleNewPasswordError(throwable));
    }

    void onRepeatPasswordChanged(String repeatedPassword) {
        if (!StringUtil.areEqual(repeatPassword, repeatedPassword)) {
            repeatPassword = repeatedPassword;
        }
    }

    void onSaveClicked() {
        // A mismatch stops here without showing progress. For example, new "abc" with repeat "abd"
        // shows the mismatch label, and the use case is never called.
        if (!StringUtil.areEqual(newPassword, repeatPassword)) {
            getViewState().showPasswordMismatch();
            return;
        }

        getViewState().showProgress();

        // The old password is sent even in edit mode, where its field is hidden and it keeps its
        // last value.
        disposables.add(changePasswordUseCase.changePassword(oldPassword, newPassword, syncOnComplete)
                .observeOn(scheduler)
                .subscribe(this::onPasswordChanged, throwable -> handleOldPasswordError(throwable)));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing cancels any save or edit-mode subscription still running when the presenter is
        // destroyed.
        disposables.dispose();
    }

    private void onPasswordChanged() {
        // Hands the password just saved to the view, which passes it on to the info screen.
        getViewState().onPasswordChanged(newPassword);
    }
}
