package com.cysavio.securecard.ui.main;

import moxy.InjectViewState;
import moxy.MvpPresenter;

import unnamed.BiometricUnlock;
import unnamed.CardRepository;
import unnamed.ErrorCommand;
import unnamed.ErrorParser;
import unnamed.MainScreenView;
import unnamed.NotificationState;
import unnamed.OnboardingStateManager;
import unnamed.PinInteractor;
import unnamed.PromptPresenter;
import unnamed.SecureSettings;
import unnamed.SyncState;
import unnamed.fy;
import unnamed.kx2;

/**
 * Drives the main screen by forwarding settings, promo, sync, subscription and onboarding streams
 * to the view state.
 */
@InjectViewState
public class MainScreenPresenter extends MvpPresenter<MainScreenView> {

  private final SecureSettings secureSettings;
  private final PromptPresenter promoManager;
  private final CardRepository purchaseManager;
  private final BiometricUnlock subscriptionState;
  private final PinInteractor appSettings;
  private final OnboardingStateManager cardManager;
  private final kx2 scheduler;

  private final ErrorParser errorMapper;

  /**
   * Every subscription from the observe methods is added here and released together in onDestroy.
   */
  private final fy disposables = new fy();

  /**
   * Starts true, so dismissing or clicking a notification does not restore the promo button until
   * observeActive reports false.
   */
  private boolean isActive = true;

  public MainScreenPresenter(SecureSettings secureSettings,
                             PromptPresenter promoManager,
                             CardRepository purchaseManager,
                             BiometricUnlock subscriptionState,
                             PinInteractor appSettings,
                             OnboardingStateManager cardManager,
                             kx2 scheduler,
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
    disposables.a(promoManager.observeActions()
        .i0(scheduler)
        .n0(this::handleNotificationAction, this::showError));
  }

  private void observeSyncState() {
    disposables.a(purchaseManager.getState()
        .i0(scheduler)
        .m0(this::handleSyncState));
  }

  private void showError(Throwable error) {
    ErrorCommand it = errorMapper.parse(error);
    getViewState().showError(it);
  }

  /**
   * RATE_APP and NO_NOTIFICATION skip the banner. Every other type shows it and hides the promo
   * button meanwhile.
   */
  private void handleNotificationAction(NotificationState.Type action) {
    if (action == NotificationState.Type.RATE_APP) {
      // The rate-later choice is recorded before the dialog is shown.
      promoManager.recordRateLater();
      getViewState().showRateAppDialog();
    } else if (action == NotificationState.Type.NO_NOTIFICATION) {
      getViewState().hideNotification();
    } else {
      getViewState().showNotification(action);
      notificationPending = true;
      getViewState().hidePromoButton();
    }
  }

  private void observePromoVisibility() {
    disposables.a(subscriptionState.observeActive()
        .i0(scheduler)
        .m0(this::updatePromoVisibility));
  }

  /**
   * Only true changes the view. False just records the flag read when a notification is dismissed
   * or clicked.
   */
  private void updatePromoVisibility(boolean active) {
    this.isActive = active;
    if (active) {
      getViewState().showActiveState();
      getViewState().hidePromoButton();
    }
  }

  private void observeErrors() {
    disposables.a(purchaseManager.getErrors()
        .i0(scheduler)
        .m0(this::showPurchaseError));
  }

  private void showPurchaseError(Throwable error) {
    ErrorCommand it = errorMapper.parse(error);
    getViewState().showSyncError(it);
    hasError = true;
  }

  /**
   * Set by a purchase error, so the next RUNNING state is reported as a resumed sync exactly once.
   */
  private boolean hasError;

  private void handleSyncState(SyncState state) {
    if (state == SyncState.IDLE) {
      // Ends the refresh indicator that onSecureLoading turns on.
      getViewState().setRefreshing(false);
    }
    if (state == SyncState.RUNNING && hasError) {
      getViewState().onSyncResumed();
      hasError = false;
    }
  }

  private void observeUserInfo() {
    disposables.a(secureSettings.observeUserInfoVisible()
        .i0(scheduler)
        .m0(getViewState()::setUserInfoVisible));
  }

  private void observeDeviceStatus() {
    disposables.a(cardManager.observeState()
        .i0(scheduler)
        .m0(getViewState()::setOnboardingStep));
  }

  private void observePremiumState() {
    disposables.a(subscriptionState.observePremiumState()
        .i0(scheduler)
        .m0(getViewState()::showPremiumState));

    disposables.a(subscriptionState.observePremiumPromo()
        .i0(scheduler)
        .m0(getViewState()::showPremiumPromo));
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    disposables.g();
  }

  @Override
  protected void onFirstViewAttach() {
    super.onFirstViewAttach();
    // Defaults go to the view before any subscription starts, so the streams can only overwrite a
    // known state.
    getViewState().setOnboardingStep(0);
    getViewState().setSelectedPosition(secureSettings.getSelectedPosition());
    getViewState().setRefreshing(false);
    getViewState().setUserInfoVisible(false);
    getViewState().setLoadingVisible(false);

    observePromoVisibility();
    observeNotifications();
    observeSyncState();
    observeErrors();
    observeUserInfo();
    observePremiumState();
    observeDeviceStatus();
    // Recorded once per first view attach, not again when the view is recreated.
    promoManager.recordRateSession();

    if (appSettings.isPinReminderNeeded()) {
      getViewState().showPinReminder();
    }
  }

  private boolean notificationPending = true;

  void showExitDialog() {
    getViewState().showExitDialog();
  }

  void onNotificationDismissed(NotificationState.Type action) {
    promoManager.dispatchAction(action);
    getViewState().hideNotification();
    notificationPending = false;
    if (!isActive) {
      getViewState().showPromoButton();
    }
    // Photo state is cleared only on dismissal. Clicking this notification opens the photos and
    // keeps it.
    if (action == NotificationState.Type.BURGLAR_PHOTO_CREATED) {
      promoManager.clearPhotoState();
    }
  }

  void onPromoClosed() {
    cardManager.reset();
    getViewState().openPurchaseScreen();
  }

  void onNotificationClicked(NotificationState.Type action) {
    switch (action) {
      case SUBSCRIBE_OFFER:
        getViewState().openPurchaseScreen();
        // A subscribe offer click also records a rate session.
        promoManager.recordRateSession();
        break;
      case SET_PIN_CODE:
        getViewState().openPinCodeSettings();
        break;
      case RATE_APP:
        getViewState().showRateAppDialog();
        break;
      case BURGLAR_PHOTO_CREATED:
        getViewState().openBurglarPhotos();
        break;
      default:
        break;
    }
    // Every type is dispatched and ends the pending state, including types with no screen to open.
    promoManager.dispatchAction(action);
    notificationPending = false;
    if (!isActive) {
      getViewState().showPromoButton();
    }
  }

  void onSecureLoading() {
    purchaseManager.startPurchase();
    // Refreshing is turned off again once the sync state reaches IDLE.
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
