package com.cysavio.secureapp.ui.sync.dropbox.login_dialog;

import moxy.InjectViewState;
import moxy.MvpPresenter;

import unnamed.fy;
import unnamed.ErrorCommand;
import unnamed.kx2;
import unnamed.DropboxAuthService;
import unnamed.DropboxLoginView;
import unnamed.ErrorParser;
import unnamed.SubscriptionUtils;
import unnamed.zi0;

@InjectViewState
public class DropboxLoginPresenter extends MvpPresenter<DropboxLoginView> {

    private zi0 loginSubscription;

    private final DropboxAuthService loginService;
    private final kx2 mainScheduler;
    private final ErrorParser errorMapper;
    private final fy disposables = new fy();

    public DropboxLoginPresenter(DropboxAuthService loginService,
                                 kx2 mainScheduler,
                                 ErrorParser errorMapper) {
        this.loginService = loginService;
        this.mainScheduler = mainScheduler;
        this.errorMapper = errorMapper;
    }

    private void handleError(Throwable error) {
        ErrorCommand command = errorMapper.parse(error);
        getViewState().showError(command);
    }

    /**
     * Progress shows before the request starts. A repeated call replaces the earlier attempt.
     */
    void login(String login, String password) {
        getViewState().showProgress();
        // drop a login attempt that is still running
        SubscriptionUtils.release(loginSubscription, disposables);
        // Kept in a field so the next login call can release it.
        loginSubscription = loginService.login(login, password)
                .s(mainScheduler)
                .z(
                        getViewState()::onLoginSuccess,
                        this::handleError
                );
        disposables.a(loginSubscription);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.g();
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();

        // First attach only; the view state keeps the prompt for later views.
        getViewState().showLoginPrompt();
    }

    /**
     * A click only asks the view to start authorization. The login request starts when the view
     * calls login with credentials.
     */
    void onConfirmClicked() {
        getViewState().startAuthorization();
    }

}
