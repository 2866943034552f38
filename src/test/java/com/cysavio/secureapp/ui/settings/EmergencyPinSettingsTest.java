/*
 * Sets up a cleared database with the PIN 1234, then walks through the emergency-PIN settings. The
 * settings row starts ChangeEmergencyPinActivity, which refuses the PIN itself, wants a new value
 * twice, and on success turns the emergency PIN on. Turning it off goes through a PIN
 * confirmation, faked by handing the settings screen the result a confirmation would return.
 * checkPinAsync on the stored PinUnlockFlow shows which PIN the lock takes at each stage.
 */
package com.cysavio.secureapp.ui.settings;

import static com.cysavio.secureapp.ui.settings.SettingsScreens.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.cysavio.secureapp.R;
import com.cysavio.secureapp.data.source.local.db.ContainerDatabase;
import com.cysavio.secureapp.ui.settings.emergency_pin.EmergencyPinSettingsActivity;
import com.cysavio.secureapp.ui.settings.emergency_pin.change.ChangeEmergencyPinActivity;
import com.cysavio.secureapp.ui.util.views.custom.PinInputView;
import com.cysavio.securecard.Installer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import unnamed.AppComponentHolder;
import unnamed.PinUnlockFlow;
import unnamed.SharedPreferencesSettings;

/** The emergency PIN: never the PIN itself, entered twice, then the lock screen knows it; off after the PIN. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class EmergencyPinSettingsTest {
    private Application app;
    private PinUnlockFlow lock;

    @Before
    public void setUp() throws Exception {
        app = Installer.startApp();
        // Runs off the main thread because Room rejects clearAllTables there. Blocking keeps the
        // setup steps in order.
        Completable.fromAction(ContainerDatabase.getDatabase(app)::clearAllTables).subscribeOn(Schedulers.io()).blockingAwait();
        lock = AppComponentHolder.getAppComponent().lockInteractor();
        lock.loadKeys().blockingAwait();
        // The first argument is null because the cleared database holds no PIN yet.
        lock.changePin(null, "1234").blockingAwait();
        // The boolean result is ignored. The call is made only for its effect on the lock before
        // the screens open.
        lock.isPinValid("1234");
    }

    @After
    public void tearDown() throws Exception {
        SettingsScreens.closeProcessDatabases();
    }

    @Test
    public void differsFromThePinAndIsEnteredTwice() throws Exception {
        EmergencyPinSettingsActivity settings = Robolectric.buildActivity(EmergencyPinSettingsActivity.class).setup().get();
        settle();
        settings.findViewById(R.id.enablePinClickableArea).performClick();
        Intent change = shadowOf(settings).getNextStartedActivity();
        assertEquals(ChangeEmergencyPinActivity.class.getName(), change.getComponent().getClassName());

        ChangeEmergencyPinActivity screen = Robolectric.buildActivity(ChangeEmergencyPinActivity.class, change).setup().get();
        settle();
        type(screen, "1234");
        // Entering 1234, which equals the PIN, brings up a dialog instead of moving on. Dismissing
        // it leaves the screen ready for another entry.
        assertNotNull("the PIN itself is refused", ShadowDialog.getLatestDialog());
        ShadowDialog.getLatestDialog().dismiss();
        // 9999 and then 9998 do not match, so nothing is saved yet. The next 9999 finishes the
        // screen, which shows the first entry is kept and only the repeat is asked for again.
        type(screen, "9999");
        type(screen, "9998");
        assertFalse(new SharedPreferencesSettings(app).isEmergencyPinEnabled());
        type(screen, "9999");
        SettingsScreens.settleUntil(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        assertTrue(new SharedPreferencesSettings(app).isEmergencyPinEnabled());
        assertTrue("the lock screen takes it as the emergency PIN", lock.checkPinAsync("9999").blockingGet());
        assertFalse(lock.checkPinAsync("1234").blockingGet());

        // Off: the PIN is confirmed first.
        settings.findViewById(R.id.enablePinClickableArea).performClick();
        Intent confirm = shadowOf(settings).getNextStartedActivityForResult().intent;
        // The confirmation result is built by hand: RESULT_OK plus the PIN under pin_arg, the
        // extra key the settings screen is given.
        shadowOf(settings).receiveResult(confirm, Activity.RESULT_OK, new Intent().putExtra("pin_arg", "1234"));
        settle();
        assertFalse(new SharedPreferencesSettings(app).isEmergencyPinEnabled());
        // Once the emergency PIN is off, the lock no longer takes 9999.
        assertFalse(lock.checkPinAsync("9999").blockingGet());
    }

    /**
     * Appends the digits one by one to the PinInputView, as key presses would, and settles once
     * after the last one.
     */
    private static void type(Activity screen, String digits) throws InterruptedException {
        PinInputView pin = screen.findViewById(R.id.pinInput);
        for (char c : digits.toCharArray()) pin.append(c);
        settle();
    }
}
