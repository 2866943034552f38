/*
 * Keeps UI and onboarding flags in a private named preference file through PreferenceStore, and
 * keeps the recent currency pairs in the app's default SharedPreferences. Three values can also be
 * observed: each observe method pairs a BehaviorSubject with a getter for the stored value, and
 * the matching setter pushes new values into the subject after writing them. All other flags are
 * plain reads and writes with no notification. Subscribers therefore see changes only when they go
 * through setOnboardStep, setHellLockActive or setPromoteScreen2Shown.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

public class UiStateStore implements AttemptCounter {
    private static final String PREFERENCES_NAME = "ui_state_preferences";


    private final PreferenceStore statePrefs;
    private final SharedPreferences defaultPrefs;

    private final BehaviorSubject<Boolean> promoteScreen2ShownSubject = BehaviorSubject.create();
    private final BehaviorSubject<Boolean> hellLockSubject = BehaviorSubject.create();
    private final BehaviorSubject<Integer> mainTabSubject = BehaviorSubject.create();

    public UiStateStore(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        statePrefs = new PreferenceStore(prefs);
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public boolean isDetectedActiveSubscription() {
        return statePrefs.getBoolean("is_detected_active_subscription", false);
    }

    @Override
    public void setDetectedActiveSubscription() {
        statePrefs.putBoolean("is_detected_active_subscription", true);
    }

    @Override
    public boolean isStartPromoteScreenShown() {
        return statePrefs.getBoolean("is_start_promote_screen_shown", false);
    }

    @Override
    public void setStartPromoteScreenShown() {
        statePrefs.putBoolean("is_start_promote_screen_shown", true);
    }

    @Override
    public void setOnboardStep(int onboardState) {
        statePrefs.putInt("onboard_state", onboardState);
        // Emits the value exactly as passed, even though getOnboardStep reports 0 once the start
        // promote screen has been shown.
        mainTabSubject.onNext(onboardState);
    }

    @Override
    public int getOnboardStep() {
        // Example: once the start promote screen is shown this reports 0, whatever was saved;
        // before that it reports the saved step, or 1 when none was saved.
        return isStartPromoteScreenShown() ? 0 : statePrefs.getInt("onboard_state", 1);
    }

    @Override
    public void setAppFirstLaunchTime(long appFirstLaunchTime) {
        statePrefs.putLong("app_first_launch_time", appFirstLaunchTime);
    }

    @Override
    public long getAppFirstLaunchTime() {
        return statePrefs.getLong("app_first_launch_time");
    }

    @Override
    public int getSelectedMainTab() {
        // The default of 2 matches the value reset writes back, so a reset tab and a never-set tab
        // read the same.
        return statePrefs.getInt("selected_main_screen_tab", 2);
    }

    @Override
    public void setSelectedMainTab(int tab) {
        statePrefs.putInt("selected_main_screen_tab", tab);
    }

    @Override
    public boolean isPromoteScreen2Shown() {
        return statePrefs.getBoolean("is_promote_screen_2_shown", false);
    }

    @Override
    public void setPromoteScreen2Shown() {
        statePrefs.putBoolean("is_promote_screen_2_shown", true);
        // Emits true on every call, even when the flag was already set.
        promoteScreen2ShownSubject.onNext(true);
    }

    @Override
    public boolean isSubscriptionScreenShown() {
        return statePrefs.getBoolean("is_subscription_screen_shown");
    }

    @Override
    public void setSubscriptionScreenShown() {
        statePrefs.putBoolean("is_subscription_screen_shown", true);
    }

    @Override
    public long getPromoteScreen2StartTime() {
        return statePrefs.getLong("promote_screen_2_start_time", 0L);
    }

    @Override
    public void setPromoteScreen2StartTime(long startTime) {
        statePrefs.putLong("promote_screen_2_start_time", startTime);
    }

    @Override
    public boolean isHellLockActive() {
        return statePrefs.getBoolean("is_hell_lock_active");
    }

    @Override
    public void setHellLockActive(boolean isHellLockActive) {
        // Writes and emits only on a real change, so this setter never sends subscribers the same
        // hell-lock value twice in a row.
        if (this.isHellLockActive() != isHellLockActive) {
            statePrefs.putBoolean("is_hell_lock_active", isHellLockActive);
            hellLockSubject.onNext(isHellLockActive);
        }
    }


    @Override
    public void setAppTrialActive(boolean isAppTrialActive) {
        statePrefs.putBoolean("is_app_trial_active", isAppTrialActive);
    }

    @Override
    public void setNewBurglarPhotoCreated(boolean isNewBurglarPhotoCreated) {
        statePrefs.putBoolean("is_new_burglar_photo_created", isNewBurglarPhotoCreated);
    }

    @Override
    public void setSyncInProgress(boolean inProgress) {
        statePrefs.putBoolean("is_sync_in_progress", inProgress);
    }

    @Override
    public void saveLastCurrencies(List<String> lastCurrenciesPairs) {
        // An empty list is ignored, so it cannot clear the previously saved pairs; only reset does
        // that.
        if (lastCurrenciesPairs.isEmpty()) {
            return;
        }

        List<String> trimmedLastCurrenciesPairs = new LinkedList<>();
        // Keeps at most the first five pairs; a list of seven stores only indices 0 to 4.
        for (int i = 0; i < 5 && i < lastCurrenciesPairs.size(); i++) {
            trimmedLastCurrenciesPairs.add(lastCurrenciesPairs.get(i));
        }

        // Example: ["USD/EUR", "EUR/GBP"] is stored as "USD/EUR|EUR/GBP". A pair that itself
        // contains "|" would come back split into two entries.
        String concatenatedCurrencies = TextUtils.join("|", trimmedLastCurrenciesPairs);
        defaultPrefs.edit().putString("last_currencies", concatenatedCurrencies).apply();
    }

    @Override
    public List<String> getLastCurrencies() {
        String lastCurrencies = defaultPrefs.getString("last_currencies", null);

        if (lastCurrencies != null) {
            // The separator is quoted because split takes a regex, and a bare "|" would match the
            // empty string between every character. The result is a fixed-size list, so callers
            // cannot add to it or remove from it.
            return Arrays.asList(lastCurrencies.split(Pattern.quote("|")));
        } else {
            return Collections.emptyList();
        }
    }

    @Override
    public Observable<Integer> onboardState() {
        // Onboard changes arrive through mainTabSubject, which only setOnboardStep feeds.
        return ObservableUtils.withCurrentValue(mainTabSubject, this::getOnboardStep);
    }

    @Override
    public Observable<Boolean> observeHellLockActive() {
        return ObservableUtils.withCurrentValue(hellLockSubject, this::isHellLockActive);
    }

    @Override
    public Observable<Boolean> observePromoteScreen2Shown() {
        return ObservableUtils.withCurrentValue(promoteScreen2ShownSubject, this::isPromoteScreen2Shown);
    }

    @Override
    public void reset() {
        // A null value removes the key, so getLastCurrencies returns an empty list afterwards.
        // Only the currency list and the selected tab are reset; every other flag stays as it is.
        defaultPrefs.edit().putString("last_currencies", null).apply();
        statePrefs.putInt("selected_main_screen_tab", 2);
    }
}
