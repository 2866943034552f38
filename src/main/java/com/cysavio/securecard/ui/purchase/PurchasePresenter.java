package com.cysavio.securecard.ui.purchase;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import moxy.InjectViewState;
import moxy.MvpPresenter;

import unnamed.BiometricUnlock;
import unnamed.ErrorParser;
import unnamed.Product;
import unnamed.ProductCatalog;
import unnamed.ProductPrice;
import unnamed.PromptPresenter;
import unnamed.RemoteSettingsSync;
import unnamed.ScreenView;
import unnamed.Subscription;

/**
 * The paywall: shows each product's store price, styles the texts from the remote purchase-screen
 * settings, blocks Back for a short countdown and closes once a purchase or subscription is active.
 * Buying itself runs in the activity, through the billing flow.
 */
@InjectViewState
public class PurchasePresenter extends MvpPresenter<ScreenView> {

    /** How long Back and the close button stay blocked after the screen opens. */
    private static final long BACK_COUNTDOWN_MILLIS = 5000L;

    private final BiometricUnlock subscriptionInteractor;
    private final Scheduler uiScheduler;
    private final ErrorParser errorParser;
    private final PromptPresenter promptPresenter;
    private final RemoteSettingsSync remoteSettingsSync;

    private final CompositeDisposable disposables = new CompositeDisposable();

    private boolean priceLabelShown;

    public PurchasePresenter(BiometricUnlock subscriptionInteractor, Scheduler uiScheduler, ErrorParser errorParser,
                             PromptPresenter promptPresenter, RemoteSettingsSync remoteSettingsSync) {
        this.subscriptionInteractor = subscriptionInteractor;
        this.uiScheduler = uiScheduler;
        this.errorParser = errorParser;
        this.promptPresenter = promptPresenter;
        this.remoteSettingsSync = remoteSettingsSync;
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        // Someone who has had a subscription before gets the plain year button, others the trial.
        getViewState().setButtonEnabled(subscriptionInteractor.isConfirmed());
        getViewState().resetPriceLabel();

        loadPrice(ProductCatalog.monthlySubscription, price -> getViewState().showItems(new ProductPrice(price)));
        loadPrice(ProductCatalog.lifetimePurchase, price -> getViewState().showError(price));
        loadPrice(ProductCatalog.halfYearSubscription,
            price -> getViewState().showMessageDialog(price, String.valueOf(months(ProductCatalog.halfYearSubscription))));
        loadPrice(ProductCatalog.yearlySubscription, price -> getViewState().showErrorDialog(price, price));

        disposables.add(remoteSettingsSync.observeRemoteControl()
            .observeOn(uiScheduler)
            .subscribe(settings -> getViewState().showDialog(settings), this::onError));
        disposables.add(subscriptionInteractor.observeAvailable()
            .filter(available -> available)
            .observeOn(uiScheduler)
            .subscribe(available -> getViewState().closeScreen(), this::onError));
        startBackCountdown();
    }

    /** Close button and Back (after the countdown): a screen left unpaid counts as a trial offer seen. */
    public void onClose() {
        if (!subscriptionInteractor.isSubscriptionActive()) {
            promptPresenter.recordTrialAttempt();
        }
        getViewState().closeScreen();
    }

    /** Swaps the two price containers, and back on the next press. */
    public void onSwitchLabel() {
        priceLabelShown = !priceLabelShown;
        if (priceLabelShown) {
            getViewState().showPriceLabel();
        } else {
            getViewState().resetPriceLabel();
        }
    }

    @Override
    public void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }

    private void loadPrice(Product product, Consumer<String> show) {
        disposables.add(subscriptionInteractor.getProductPrice(product)
            .observeOn(uiScheduler)
            .subscribe(show, this::onError));
    }

    /** Whole seconds left, one a second, then the close button returns. */
    private void startBackCountdown() {
        long seconds = BACK_COUNTDOWN_MILLIS / 1000L;
        disposables.add(Observable.interval(0L, 1L, TimeUnit.SECONDS, uiScheduler)
            .take(seconds + 1)
            .subscribe(tick -> {
                long left = BACK_COUNTDOWN_MILLIS - tick * 1000L;
                if (left > 0) {
                    getViewState().lockBackButtonForItem(left);
                } else {
                    getViewState().lockBackButton();
                }
            }, this::onError));
    }

    /** The view has no error command; the parser reports failures the app does not expect. */
    private void onError(Throwable error) {
        errorParser.parseError(error);
    }

    private static long months(Product subscription) {
        return ((Subscription) subscription).getPeriodMillis()
            / ((Subscription) ProductCatalog.monthlySubscription).getPeriodMillis();
    }
}
