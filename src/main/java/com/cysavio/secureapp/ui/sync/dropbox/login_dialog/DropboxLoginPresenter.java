/*
 * Runs Dropbox login for the dialog. On first attach it shows the prompt, and a confirm click asks
 * the view to start authorization. The view then calls login with the credentials. login shows
 * progress, cancels any earlier attempt, and reports success or a parsed error on mainScheduler.
 */
package com.cysavio.secureapp.ui.sync.dropbox.login_dialog;

import moxy.InjectViewState;
import moxy.MvpPresenter;

import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import unnamed.ErrorCommand;
import unnamed.DisposableUtils;
import unnamed.DropboxAuthService;
import unnamed.DropboxLoginView;
import unnamed.ErrorParser;

@InjectViewState
public class DropboxLoginPresenter extends MvpPresenter<DropboxLoginView> {

    /**
     * The current attempt, kept apart from disposables so a new login can release just this one.
     */
    private Disposable loginSubscription;

    private final DropboxAuthService loginService;
    private final Scheduler mainScheduler;
    private final ErrorParser errorMapper;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public DropboxLoginPresenter(DropboxAuthService loginService,
                                 Scheduler mainScheduler,
                                 ErrorParser errorMapper) {
        this.loginService = loginService;
        this.mainScheduler = mainScheduler;
        this.errorMapper = errorMapper;
    }

    private void handleError(Throwable error) {
        ErrorCommand command = errorMapper.parseError(error);
        getViewState().showError(command);
    }

    void login(String login, String password) {
        getViewState().showProgress();
        // drop a login attempt that is still running
        DisposableUtils.release(loginSubscription, disposables);
        // The subscription is stored in the field and in disposables, so either a newer login or
        // onDestroy can stop it.
        loginSubscription = loginService.login(login, password)
                .observeOn(mainScheduler)
                .subscribe(
                        getViewState()::onLoginSuccess,
                        this::handleError
                );
        disposables.add(loginSubscription);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();

        // Shown once on first attach; Moxy's view state replays it to views that attach later.
        getViewState().showLoginPrompt();
    }

    void onConfirmClicked() {
        // The presenter does not log in here; the view must call login with the credentials.
        getViewState().startAuthorization();
    }

}
