/*
 * Decides which in-app notification prompt to show and updates per-type NotificationState
 * counters. observeActions combines the store's selected type, a flag from the card manager and
 * the onboarding state. It then checks each choice against one snapshot of the biometric access
 * state. The record and prompt methods hand the store a notification type plus a static function
 * that builds a new NotificationState from the existing one. Most of these functions start a fresh
 * visible state with zeroed counters when no state exists yet.
 */
package unnamed;

import org.threeten.bp.LocalDateTime;

import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.Observable;

public class PromptPresenter {
  private final FieldStateHolder store;
  private final BiometricUnlock session;
  private final CardManager premium;
  private final AttemptCounter timer;
  private final OnboardingStateManager prefs;

  public PromptPresenter(FieldStateHolder store,
                         BiometricUnlock session,
                         CardManager premium,
                         AttemptCounter timer,
                         OnboardingStateManager prefs) {
    this.store = store;
    this.session = session;
    this.premium = premium;
    this.timer = timer;
    this.prefs = prefs;
  }

  public void init() {
  }

  public Observable<NotificationState.Type2> observeActions() {
    // distinctUntilChanged drops a repeated flag, so the same value twice in a row does not
    // re-trigger combineLatest.
    Observable<Boolean> notAccepted =
        premium.observeAuthorizationNeeded().map(PromptPresenter::isNotAccepted).distinctUntilChanged();
    // combineLatest emits only after all three sources have emitted at least once. switchMapMaybe
    // discards a pending access lookup when a newer choice arrives, so only the latest choice can
    // reach subscribers.
    return Observable
        .combineLatest(store.observeSelectedType().toObservable(), notAccepted, prefs.observeState(),
            PromptPresenter::chooseAction).switchMapMaybe(this::resolveAction);
  }

  public void dispatchAction(NotificationState.Type2 type) {
    store.selectType(type);
  }

  public void promptRateNow() {
    maybeRatePrompt(1);
  }

  public void maybeRatePrompt(int lastDayUsed) {
    // Acts only while the onboarding status is 0; any other status leaves the RATE_APP state
    // untouched.
    if (prefs.getOnboardStatus() == 0) {
      store.updateType(NotificationState.Type2.RATE_APP, PromptPresenter::bumpRateAttempts);
    }
  }

  public void recordTrialAttempt() {
    store.updateType(NotificationState.Type2.TRIAL_SUBSCRIPTION, PromptPresenter::bumpTrialAttempts);
  }

  public void recordPhotoCreated() {
    store.updateType(NotificationState.Type2.BURGLAR_PHOTO_CREATED,
        PromptPresenter::markBurglarPhoto);
  }

  public void clearPhotoState() {
    store.updateType(NotificationState.Type2.BURGLAR_PHOTO_CREATED,
        PromptPresenter::clearSubscribed);
  }

  public void recordRateLaunch() {
    store.updateType(NotificationState.Type2.RATE_APP, PromptPresenter::bumpLaunchCount);
  }

  public void recordRateLater() {
    store.updateType(NotificationState.Type2.RATE_APP, PromptPresenter::bumpEventCount);
  }

  public void recordRateSession() {
    store.updateType(NotificationState.Type2.RATE_APP, PromptPresenter::bumpRateSessions);
  }

  public void reset() {
    store.reset();
  }

  private static boolean isNotAccepted(Boolean accepted) throws Exception {
    return !accepted;
  }

  private static NotificationState.Type2 chooseAction(NotificationState.Type2 selected, Boolean notAccepted,
                                                      Integer offerState) throws Exception {
    // Any non-zero onboarding state forces NO_NOTIFICATION. For example, a selected RATE_APP with
    // state 2 yields NO_NOTIFICATION, while with state 0 it yields RATE_APP.
    return offerState != 0 ? NotificationState.Type2.NO_NOTIFICATION : selected;
  }

  private Maybe<NotificationState.Type2> resolveAction(NotificationState.Type2 type) throws Exception {
    // Takes only the first access state, so each choice is judged against a single snapshot. If
    // that stream completes without emitting, firstElement completes empty and nothing is emitted.
    return session.accessState().firstElement().flatMap(access -> resolveOffer(type, access));
  }

  private static Maybe<NotificationState.Type2> resolveOffer(final NotificationState.Type2 type,
                                  AccessState accessState) throws Exception {
    // When emitIfAllowed skips onSuccess, this Maybe delivers no value, and switchMapMaybe passes
    // nothing downstream for that choice.
    return Maybe.create(emitter -> emitIfAllowed(type, accessState, emitter));
  }

  // A subscribe offer is only emitted for unlimited access; other types always pass.
  private static void emitIfAllowed(NotificationState.Type2 type,
                                    AccessState accessState,
                                    MaybeEmitter<NotificationState.Type2> emitter) throws Exception {
    if (type != NotificationState.Type2.SUBSCRIBE_OFFER || accessState == AccessState.Unlimited.INSTANCE) {
      emitter.onSuccess(type);
    }
  }

  /**
   * Increments count and keeps every other field, including the old timestamp. With no state, it
   * starts a visible TRIAL_SUBSCRIPTION with all counters at 0 and the current time.
   */
  private static NotificationState bumpTrialAttempts(NotificationState existing) {
    if (existing != null) {
      return new NotificationState(existing.getNotificationType(),
          existing.getVisible(), existing.getCount() + 1,
          existing.getOpenAppCount(), existing.getNotNowCount(),
          existing.getOpenByUserCount(), existing.getTimestamp());
    }
    return new NotificationState(NotificationState.Type2.TRIAL_SUBSCRIPTION, true, 0, 0, 0, 0,
        LocalDateTime.now(TimeConstants.DEFAULT));
  }

  private static NotificationState bumpRateAttempts(NotificationState existing) {
    if (existing != null) {
      // Once the not-now count reaches 3 or more, count always increments regardless of its value.
      if (existing.getNotNowCount() >= 3) {
        return new NotificationState(existing.getNotificationType(), existing.getVisible(),
            existing.getCount() + 1, existing.getOpenAppCount(), existing.getNotNowCount(),
            existing.getOpenByUserCount(), existing.getTimestamp());
      }
      // Otherwise a count from 0 to 2 resets to 1, and any other count increments. So 2 becomes 1,
      // 3 becomes 4, and -1 becomes 0.
      return (existing.getCount() < 0 || existing.getCount() >= 3) ? new NotificationState(
          existing.getNotificationType(), existing.getVisible(), existing.getCount() + 1,
          existing.getOpenAppCount(), existing.getNotNowCount(), existing.getOpenByUserCount(),
          existing.getTimestamp()) : new NotificationState(existing.getNotificationType(),
          existing.getVisible(), 1, existing.getOpenAppCount(), existing.getNotNowCount(),
          existing.getOpenByUserCount(), existing.getTimestamp());
    }
    return new NotificationState(NotificationState.Type2.RATE_APP, true, 0, 0, 0, 0,
        LocalDateTime.now(TimeConstants.DEFAULT));
  }

  /**
   * Makes the state visible, zeroes count and stamps the current time; the other counters carry
   * over.
   */
  private static NotificationState markBurglarPhoto(NotificationState existing) {
    return new NotificationState(existing.getNotificationType(), true, 0, existing.getOpenAppCount(),
        existing.getNotNowCount(), existing.getOpenByUserCount(), LocalDateTime.now(TimeConstants.DEFAULT));
  }

  /**
   * Same as markBurglarPhoto, except it hides the state instead of showing it.
   */
  private static NotificationState clearSubscribed(NotificationState existing) {
    return new NotificationState(existing.getNotificationType(), false, 0, existing.getOpenAppCount(),
        existing.getNotNowCount(), existing.getOpenByUserCount(), LocalDateTime.now(TimeConstants.DEFAULT));
  }

  /**
   * Raises the not-now count by one, zeroes count and restamps. For example, count 2 with not-now
   * 1 becomes count 0 with not-now 2.
   */
  private static NotificationState bumpEventCount(NotificationState existing) {
    if (existing != null) {
      return new NotificationState(existing.getNotificationType(), existing.getVisible(), 0,
          existing.getOpenAppCount(), existing.getNotNowCount() + 1,
          existing.getOpenByUserCount(), LocalDateTime.now(TimeConstants.DEFAULT));
    }
    return new NotificationState(NotificationState.Type2.RATE_APP, true, 0, 0, 0, 0,
        LocalDateTime.now(TimeConstants.DEFAULT));
  }

  /**
   * Raises only the open-by-user count and keeps the original timestamp.
   */
  private static NotificationState bumpLaunchCount(NotificationState existing) {
    if (existing != null) {
      return new NotificationState(existing.getNotificationType(), existing.getVisible(), existing.getCount(),
          existing.getOpenAppCount(), existing.getNotNowCount(),
          existing.getOpenByUserCount() + 1, existing.getTimestamp());
    }
    return new NotificationState(NotificationState.Type2.RATE_APP, true, 0, 0, 0, 0,
        LocalDateTime.now(TimeConstants.DEFAULT));
  }

  private static NotificationState bumpRateSessions(NotificationState existing) {
    if (existing != null) {
      // The open-app count increments only when the not-now count is exactly 2. Any other not-now
      // value resets it to 0, so not-now 1 with open-app 5 gives open-app 0.
      return (existing.getNotNowCount() != 2) ? new NotificationState(existing.getNotificationType(),
          existing.getVisible(), existing.getCount(), 0, existing.getNotNowCount(),
          existing.getOpenByUserCount(), existing.getTimestamp()) : new NotificationState(
          existing.getNotificationType(), existing.getVisible(), existing.getCount(),
          existing.getOpenAppCount() + 1, existing.getNotNowCount(), existing.getOpenByUserCount(),
          existing.getTimestamp());
    }
    return new NotificationState(NotificationState.Type2.RATE_APP, true, 0, 0, 0, 0,
        LocalDateTime.now(TimeConstants.DEFAULT));
  }
}
