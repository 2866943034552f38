/*
 * Builds the PIN engine by hand: a LocalKeyStore over the container database with an AES crypto
 * engine, wrapped by PinApiImpl on the io scheduler, then PinInteractor and PinUnlockFlow with
 * null for the collaborators the tested paths do not call. Before each test the key data is
 * erased, the keys are loaded, PIN 1234 is set and the app is locked. The view is a dynamic proxy
 * that records each call as its method name plus its argument list, so tests assert on strings
 * such as onPinEntered[1234]. attach builds the presenter and clears the calls made while
 * attaching, and type feeds digits one at a time and then idles the main looper.
 */
package com.cysavio.secureapp.ui.common.lock.pinpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.cysavio.secureapp.data.source.local.db.ContainerDatabase;
import com.cysavio.securecard.Installer;
import com.google.gson.Gson;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import unnamed.AesCryptoEngine;
import unnamed.AnalyticsLogger;
import unnamed.BiometricUnlock;
import unnamed.CryptoEngine;
import unnamed.DefaultUnlockController;
import unnamed.DestinationMapper;
import unnamed.ErrorParser;
import unnamed.InputPinView;
import unnamed.KeyHolder;
import unnamed.LocalKeyStore;
import unnamed.PinApiImpl;
import unnamed.PinCipherManager;
import unnamed.PinInteractor;
import unnamed.PinUnlockFlow;
import unnamed.PreferenceStore;
import unnamed.SecurityRecordsInteractor;
import unnamed.SecuritySettingsStore;
import unnamed.SharedPreferencesSettings;
import unnamed.SubscriptionViewModel;
import unnamed.SyncSettingsStorage;
import unnamed.UiStateStore;

/**
 * The lock screen's rules: the presenter over the real PIN engine (key store stand-in), with the
 * PIN 1234 set and the app locked. The sync parts the unlock does not reach are left out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InputPinPresenterTest {
    private final List<String> calls = new ArrayList<>();
    private InputPinView view;
    private SharedPreferencesSettings settings;
    private LocalKeyStore keys;
    private PinApiImpl pin;
    private PinUnlockFlow flow;
    private AnalyticsLogger analytics;
    private SecurityRecordsInteractor records;

    @Before
    public void setUp() {
        // Runs before the key store and cipher manager below are built.
        Installer.installDeviceKeyStore();
        Context context = ApplicationProvider.getApplicationContext();
        ContainerDatabase db = ContainerDatabase.getDatabase(context);
        CryptoEngine crypto = new AesCryptoEngine();
        keys = new LocalKeyStore(db, db.getFirstDao(), new SecuritySettingsStore(context, new Gson(), new DestinationMapper()),
                new PinCipherManager(context, new PreferenceStore(context), crypto), crypto);
        // eraseData runs on io and is awaited, so each test starts from empty key data.
        Completable.fromAction(keys::eraseData).subscribeOn(Schedulers.io()).blockingAwait();
        analytics = new AnalyticsLogger() {
            @Override public void reset() { }
            @Override public void logEvent(String eventName) { }
            @Override public void logException(Throwable throwable) { }
        };
        pin = new PinApiImpl(keys, Schedulers.io(), analytics);
        settings = new SharedPreferencesSettings(context);
        PinInteractor pinInteractor = new PinInteractor(pin, null, settings, null, null);
        // The trampoline scheduler runs work on the calling thread at once.
        KeyHolder account = new KeyHolder(null, null, new SyncSettingsStorage(context), null, Schedulers.trampoline(), null);
        UiStateStore uiState = new UiStateStore(context);
        records = new SecurityRecordsInteractor(null, uiState, null);
        flow = new PinUnlockFlow(pin, pinInteractor, new SubscriptionViewModel(pin, null, account, unpaid(), null, settings, null),
                null, account, null, null, uiState, new DefaultUnlockController(context), null, null, records);

        pin.loadKeys().blockingAwait();
        pin.changePassword(null, "1234").blockingAwait();
        pin.lock();

        view = (InputPinView) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {InputPinView.class},
                (proxy, method, args) -> {
                    // Object methods such as equals, hashCode and toString are sent to the test
                    // instance instead of being recorded.
                    if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
                    // A call is recorded as its name plus Arrays.toString of its arguments, so
                    // showAttemptsLeft with 1 becomes showAttemptsLeft[1], and a call without
                    // arguments is the bare name.
                    calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    return null;
                });
    }

    /** No paid features: the only question the unlock asks of them. */
    private static BiometricUnlock unpaid() {
        return (BiometricUnlock) Proxy.newProxyInstance(BiometricUnlock.class.getClassLoader(), new Class<?>[] {BiometricUnlock.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("isEnabled")) return false;
                    // Any method other than isEnabled throws, so a test fails loudly if the unlock
                    // reaches further into paid features.
                    throw new UnsupportedOperationException(method.getName());
                });
    }

    /** The lock screen's presenter, as PinActivity's fragment makes it (retry limit and erase by the start screen). */
    private InputPinPresenter attach() {
        InputPinPresenter presenter = new InputPinPresenter(flow, new PinInteractor(pin, null, settings, null, null), records,
                AndroidSchedulers.mainThread(), new ErrorParser(ApplicationProvider.getApplicationContext(), analytics));
        presenter.setEmergencyState(true, true);
        presenter.attachView(view);
        settle();
        // Calls made while attaching are cleared, so each test sees only what its own input
        // causes.
        calls.clear();
        return presenter;
    }

    private void type(InputPinPresenter presenter, String digits) {
        for (char c : digits.toCharArray()) presenter.onDigitEntered(c);
        settle();
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean locked() {
        return flow.isAuthorizationNeeded();
    }

    @Test
    public void theRightPinUnlocks() {
        assertTrue(locked());
        type(attach(), "1234");
        assertTrue(calls.toString(), calls.contains("onPinEntered[1234]"));
        assertFalse(locked());
    }

    @Test
    public void aWrongPinCountsOnlyWithEraseAfterFailuresOn() {
        InputPinPresenter presenter = attach();
        // With erase-after-failures off, a wrong PIN shows the reset hint and leaves the count at
        // 0.
        type(presenter, "0000");
        assertTrue(calls.contains("showPinResetHint"));
        assertEquals(0, settings.getFailedEnterAttempts());

        settings.setEraseDataEnabled(true);
        // One digit sent directly plus three through type make the four-digit PIN 1111, so digits
        // carry over between calls until four are entered.
        presenter.onDigitEntered('1');
        type(presenter, "111");
        assertTrue(calls.toString(), calls.contains("showAttemptsLeft[1]"));
        assertEquals(1, settings.getFailedEnterAttempts());
        assertTrue(locked());
    }

    @Test
    public void theTenthFailureErasesThroughTheStartScreen() {
        settings.setEraseDataEnabled(true);
        // Nine failures are recorded, so this wrong PIN is the tenth and the view is sent to the
        // start screen.
        settings.setFailedEnterAttempts(9);
        type(attach(), "0000");
        assertTrue(calls.toString(), calls.contains("navigateToStart"));
    }

    @Test
    public void theRightPinStartsTheCountAgain() {
        settings.setEraseDataEnabled(true);
        // A count of 5 must drop back to 0 after the right PIN.
        settings.setFailedEnterAttempts(5);
        type(attach(), "1234");
        assertEquals(0, settings.getFailedEnterAttempts());
    }

    @Test
    public void theEmergencyPinErasesThroughTheStartScreen() {
        // Stores a cipher alias for 9999, so that PIN is recognised as the emergency PIN once the
        // setting is on.
        keys.getCipherProvider().storeAliasForPin("9999").blockingAwait();
        settings.setEmergencyPinEnabled(true);
        InputPinPresenter presenter = attach();
        // 1235 is neither the real PIN nor the emergency PIN, so nothing is erased.
        type(presenter, "1235");
        assertFalse(calls.contains("navigateToStart"));
        type(presenter, "9999");
        assertTrue(calls.toString(), calls.contains("navigateToStart"));
        // The emergency PIN does not unlock: the app stays locked while the erase goes to the
        // start screen.
        assertTrue(locked());
    }

    @Test
    public void aFingerprintUnlocksWithItsCipher() throws Exception {
        InputPinPresenter presenter = attach();
        // The cipher comes from the flow itself, so no biometric prompt is involved.
        presenter.unlockWithFingerprint(flow.getCipher());
        // The unlock runs on the key store's thread; its result comes back on the main thread.
        for (int i = 0; i < 200 && !calls.contains("showSuccessImage"); i++) {
            Thread.sleep(10);
            settle();
        }
        assertTrue(calls.toString(), calls.contains("showSuccessImage"));
        assertFalse(locked());
    }
}
