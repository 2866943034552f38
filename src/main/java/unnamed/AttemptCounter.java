/*
 * Declares the stored UI state read across starts: onboarding, promote and subscription screen
 * flags, the selected main tab, the hell lock, trial, burglar photo and sync flags, and the last
 * currency pairs. onboardState, observeHellLockActive and observePromoteScreen2Shown return
 * Observables of three of these values.
 */
package unnamed;

import java.util.List;

import io.reactivex.Observable;

/**
 * UI state kept across starts: onboarding step, promote/subscription screens shown, selected main
 * tab, hell lock, last currencies.
 */
public interface AttemptCounter {
    boolean isDetectedActiveSubscription();

    void setDetectedActiveSubscription();

    boolean isStartPromoteScreenShown();

    void setStartPromoteScreenShown();

    void setOnboardStep(int onboardStep);

    int getOnboardStep();

    Observable<Integer> onboardState();

    void setAppFirstLaunchTime(long appFirstLaunchTime);

    long getAppFirstLaunchTime();

    int getSelectedMainTab();

    void setSelectedMainTab(int tab);

    boolean isPromoteScreen2Shown();

    void setPromoteScreen2Shown();

    boolean isSubscriptionScreenShown();

    void setSubscriptionScreenShown();

    long getPromoteScreen2StartTime();

    void setPromoteScreen2StartTime(long startTime);

    boolean isHellLockActive();

    void setHellLockActive(boolean isHellLockActive);

    void setAppTrialActive(boolean isAppTrialActive);

    void setNewBurglarPhotoCreated(boolean isNewBurglarPhotoCreated);

    void setSyncInProgress(boolean inProgress);

    void saveLastCurrencies(List<String> lastCurrenciesPairs);

    List<String> getLastCurrencies();

    Observable<Boolean> observeHellLockActive();

    Observable<Boolean> observePromoteScreen2Shown();

    /**
     * setStartPromoteScreenShown and the other no-argument setters take no value to store, unlike
     * setHellLockActive, which takes the flag itself.
     */
    void reset();
}
