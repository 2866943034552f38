package com.cysavio.secureapp.ui.sync.password;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import moxy.InjectViewState;
import moxy.MvpPresenter;
import unnamed.ErrorParser;
import unnamed.StringUtil;
import unnamed.SubscriptionViewModel;

/**
 * Sets the master password for sync before the first upload: the password, typed twice, becomes
 * the vault's master password and the container goes up to the connected storage (the first sync,
 * SubscriptionViewModel.buildPurchaseFlow with isFirstTime). The arguments are the ones
 * SetMasterPasswordPresenterFactory gives.
 */
@InjectViewState
public class SetMasterPasswordPresenter extends MvpPresenter<SetMasterPasswordView> {

    private final SubscriptionViewModel syncInteractor;
    private final Scheduler uiScheduler;
    private final ErrorParser errorParser;
    private Disposable setDisposable;

    public SetMasterPasswordPresenter(SubscriptionViewModel syncInteractor, Scheduler uiScheduler, ErrorParser errorParser) {
        this.syncInteractor = syncInteractor;
        this.uiScheduler = uiScheduler;
        this.errorParser = errorParser;
    }

    public void setPassword(String password, String repeat) {
        if (StringUtil.isEmpty(password)) {
            getViewState().showPasswordRequired();
            return;
        }
        if (!password.equals(repeat)) {
            getViewState().showPasswordsMismatch();
            return;
        }
        if (setDisposable != null) {
            setDisposable.dispose();
        }
        getViewState().showProgress();
        setDisposable = syncInteractor.buildPurchaseFlow(password, true)
                .observeOn(uiScheduler)
                .subscribe(getViewState()::onPasswordSet,
                        error -> getViewState().showError(errorParser.parseError(error)));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (setDisposable != null) {
            setDisposable.dispose();
        }
    }
}
