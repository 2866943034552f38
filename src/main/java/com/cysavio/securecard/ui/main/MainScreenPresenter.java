/*
 * Drives the main screen through Moxy by turning manager streams into commands on getViewState().
 * The streams are promo actions, sync state, purchase errors, premium availability, user-info
 * visibility and onboarding stage. They are subscribed once in onFirstViewAttach, delivered on the
 * injected scheduler and held in one CompositeDisposable that onDestroy disposes. isActive and
 * hasError carry state between streams: premium availability decides whether handling a
 * notification brings the promo button back, and a purchase error stays shown until the next
 * RUNNING sync. The package-private on... methods forward user actions to the managers.
 */
package com.cysavio.securecard.ui.main;

import moxy.InjectViewState;
import moxy.MvpPresenter;

import unnamed.BiometricUnlock;
import unnamed.ErrorCommand;
import unnamed.ErrorParser;
import unnamed.MainScreenView;
import unnamed.NotificationState;
import unnamed.OnboardingStateManager;
import unnamed.PinInteractor;
import unnamed.PromptPresenter;
import unnamed.SecureSettings;
import unnamed.SubscriptionViewModel;
import unnamed.SyncState;

import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;

@InjectViewState
public class MainScreenPresenter extends MvpPresenter<MainScreenView> {

  private final SecureSettings secureSettings;
  private final PromptPresenter promoManager;
  private final SubscriptionViewModel purchaseManager;
  private final BiometricUnlock subscriptionState;
  private final PinInteractor appSettings;
  private final OnboardingStateManager cardManager;
  private final Scheduler scheduler;

  private final ErrorParser errorMapper;

  /**
   * Owns every subscription opened below; once onDestroy disposes it, any later addition is
   * disposed at once.
   */
  private final CompositeDisposable disposables = new CompositeDisposable();

  /**
   * Starts true, so dismissing or clicking a notification does not restore the promo button until
   * observeAvailable reports false.
   */
  private boolean isActive = true;

  public MainScreenPresenter(SecureSettings secureSettings,
                             PromptPresenter promoManager,
                             SubscriptionViewModel purchaseManager,
                             BiometricUnlock subscriptionState,
                             PinInteractor appSettings,
                             OnboardingStateManager cardManager,
                             Scheduler scheduler,
                             ErrorParser errorMapper) {
    this.secureSettings = secureSettings;
    this.promoManager = promoManager;
    this.purchaseManager = purchaseManager;
    this.subscriptionState = subscriptionState;
    this.appSettings = appSettings;
    this.cardManager = cardManager;
    this.scheduler = scheduler;
    this.errorMapper = errorMapper;
  }

  private void observeNotifications() {
    disposables.add(promoManager.observeActions()
        .observeOn(scheduler)
        .subscribe(this::handleNotificationAction, this::showError));
  }

  private void observeSyncState() {
    disposables.add(purchaseManager.getState()
        .observeOn(scheduler)
        .subscribe(this::handleSyncState));
  }

  private void showError(Throwable error) {
    ErrorCommand it = errorMapper.parseError(error);
    getViewState().showSnackbar(it);
  }

  /**
   * RATE_APP records a later reminder and opens the rate screen, and NO_NOTIFICATION only clears
   * the snackbar. Any other type is displayed while the promo button is hidden, and the button
   * returns when the notification is dismissed or clicked.
   */
  private void handleNotificationAction(NotificationState.Type2 action) {
    if (action == NotificationState.Type2.RATE_APP) {
      promoManager.recordRateLater();
      getViewState().openRateApp();
    } else if (action == NotificationState.Type2.NO_NOTIFICATION) {
      getViewState().dismissSnackbar();
    } else {
      getViewState().showNotification(action);
      notificationPending = true;
      getViewState().setFabPromoVisible(false);
    }
  }

  private void observePromoVisibility() {
    disposables.add(subscriptionState.observeAvailable()
        .observeOn(scheduler)
        .subscribe(this::updatePromoVisibility));
  }

  /**
   * Only true changes the view. False just updates isActive, which lets onNotificationDismissed
   * and onNotificationClicked show the promo button again.
   */
  private void updatePromoVisibility(boolean active) {
    this.isActive = active;
    if (active) {
      getViewState().hidePremiumNotification();
      getViewState().setFabPromoVisible(false);
    }
  }

  private void observeErrors() {
    disposables.add(purchaseManager.getErrors()
        .observeOn(scheduler)
        .subscribe(this::showPurchaseError));
  }

  /**
   * Sets the flag so that handleSyncState dismisses this error's snackbar once a new sync runs.
   */
  private void showPurchaseError(Throwable error) {
    ErrorCommand it = errorMapper.parseError(error);
    getViewState().showError(it);
    hasError = true;
  }

  private boolean hasError;

  /**
   * IDLE ends the spinner that onSecureLoading starts. RUNNING clears a shown purchase error at
   * most once, because hasError is reset here.
   */
  private void handleSyncState(SyncState state) {
    if (state == SyncState.IDLE) {
      getViewState().setRefreshing(false);
    }
    if (state == SyncState.RUNNING && hasError) {
      getViewState().dismissErrorSnackbar();
      hasError = false;
    }
  }

  private void observeUserInfo() {
    disposables.add(secureSettings.observeUserInfoVisible()
        .observeOn(scheduler)
        .subscribe(getViewState()::setRefreshEnabled));
  }

  private void observeDeviceStatus() {
    disposables.add(cardManager.observeState()
        .observeOn(scheduler)
        .subscribe(getViewState()::showOnboardingStage));
  }

  /**
   * The filter passes only true, so this stream hides premium views and never shows them. The
   * second stream forwards each remaining promote-screen second to the countdown view.
   */
  private void observePremiumState() {
    disposables.add(subscriptionState.observeAvailable()
        .filter(premium -> premium)
        .observeOn(scheduler)
        .subscribe(premium -> getViewState().hidePremiumViews()));

    disposables.add(subscriptionState.promoteScreenRemainingSeconds()
        .observeOn(scheduler)
        .subscribe(getViewState()::showPresentCountDown));
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    disposables.dispose();
  }

  @Override
  protected void onFirstViewAttach() {
    super.onFirstViewAttach();
    // Puts the view in a known state (stage 0, the saved tab, refresh off and disabled, no sync
    // progress) before any stream can emit into it.
    getViewState().showOnboardingStage(0);
    getViewState().selectTab(secureSettings.getSelectedPosition());
    getViewState().setRefreshing(false);
    getViewState().setRefreshEnabled(false);
    getViewState().showSyncProgress(false);

    observePromoVisibility();
    observeNotifications();
    observeSyncState();
    observeErrors();
    observeUserInfo();
    observePremiumState();
    observeDeviceStatus();
    // Counts a rate-app session once per presenter, because Moxy calls onFirstViewAttach only on
    // the first attachment.
    promoManager.recordRateSession();

    if (appSettings.isPinReminderNeeded()) {
      getViewState().showNotification(NotificationState.Type2.SET_PIN_CODE);
    }
  }

  private boolean notificationPending = true;

  void showExitDialog() {
    getViewState().onThemeChanged();
  }

  /**
   * Reports the action as handled, then restores the promo button only while premium is
   * unavailable; a burglar-photo notification also clears the stored photo state.
   */
  void onNotificationDismissed(NotificationState.Type2 action) {
    promoManager.dispatchAction(action);
    getViewState().dismissSnackbar();
    notificationPending = false;
    if (!isActive) {
      getViewState().setFabPromoVisible(true);
    }
    if (action == NotificationState.Type2.BURGLAR_PHOTO_CREATED) {
      promoManager.clearPhotoState();
    }
  }

  /** Stage 7 and then 8; stage 9 opens the paywall and ends the onboarding. */
  void onPromoClosed() {
    cardManager.advanceToStep8();
    cardManager.advanceToStep9();
  }

  /**
   * Each known type opens its screen, and a subscribe offer also counts a rate session. Every type
   * then gets the shared dispatch and promo-button handling below.
   */
  void onNotificationClicked(NotificationState.Type2 action) {
    switch (action) {
      case SUBSCRIBE_OFFER:
        getViewState().openPurchase();
        promoManager.recordRateSession();
        break;
      case SET_PIN_CODE:
        getViewState().openSettings();
        break;
      case RATE_APP:
        getViewState().openRateApp();
        break;
      case BURGLAR_PHOTO_CREATED:
        getViewState().openBurglarSettings();
        break;
      default:
        break;
    }
    promoManager.dispatchAction(action);
    notificationPending = false;
    if (!isActive) {
      getViewState().setFabPromoVisible(true);
    }
  }

  /**
   * Starts the purchase refresh and shows the spinner at once; handleSyncState hides it when the
   * state returns to IDLE.
   */
  void onSecureLoading() {
    purchaseManager.startPurchase();
    getViewState().setRefreshing(true);
  }

  void onOpenFeature() {
    promoManager.recordRateLaunch();
  }

  void onRefresh() {
    purchaseManager.startPurchase();
  }

  void onCardAction() {
    cardManager.resetOnboarding();
  }

  void onCardRetry() {
    cardManager.advanceToStep2();
  }

  void onCardReset() {
    cardManager.advanceToStep5();
  }

  void onPositionSelected(int position) {
    secureSettings.setPosition(position);
  }
}
