/*
 * Covers the PIN settings in two tests, each on a cleared database. The first sets a new PIN
 * through ChangePinActivity, with a length dialog, an entry, a mismatched repeat and a correct
 * one. The second changes an existing PIN and then removes it, each time through a confirmation. A
 * screen that another screen would start is built from the intent the first one started, and
 * confirmation results are handed back by hand with receiveResult. The lock field is queried
 * between steps to see what was really stored.
 */
package com.cysavio.secureapp.ui.settings;

import static com.cysavio.secureapp.ui.settings.SettingsScreens.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;

import com.cysavio.secureapp.R;
import com.cysavio.secureapp.data.source.local.db.ContainerDatabase;
import com.cysavio.secureapp.ui.common.lock.PinActivity;
import com.cysavio.secureapp.ui.settings.general.SettingsActivity;
import com.cysavio.secureapp.ui.settings.pin.PinSettingsActivity;
import com.cysavio.secureapp.ui.settings.pin.change.ChangePinActivity;
import com.cysavio.secureapp.ui.settings.pin.input.InputPinActivity;
import com.cysavio.secureapp.ui.util.views.custom.PinInputView;
import com.cysavio.securecard.Installer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import unnamed.AppComponentHolder;
import unnamed.PinUnlockFlow;
import unnamed.SharedPreferencesSettings;
import unnamed.UiStateStore;

/** The PIN: set it (a mismatch shows its message) and meet the lock screen, change it, turn it off. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PinSettingsTest {
    private Application app;
    private PinUnlockFlow lock;

    @Before
    public void setUp() throws Exception {
        app = Installer.startApp();
        // Room rejects clearAllTables on the main thread, so it runs on io and the test waits for
        // it to finish.
        Completable.fromAction(ContainerDatabase.getDatabase(app)::clearAllTables).subscribeOn(Schedulers.io()).blockingAwait();
        lock = AppComponentHolder.getAppComponent().lockInteractor();
        lock.loadKeys().blockingAwait();
    }

    @After
    public void tearDown() throws Exception {
        SettingsScreens.closeProcessDatabases();
    }

    @Test
    public void setsAPinAfterAMismatchAndTheAppStartsLocked() throws Exception {
        new UiStateStore(app).setOnboardStep(6); // the onboarding's PIN step
        // No PIN yet: the switch's row opens the new-PIN screen.
        PinSettingsActivity settings = Robolectric.buildActivity(PinSettingsActivity.class).setup().get();
        settle();
        settings.findViewById(R.id.enable_pin_clickable_area).performClick();
        Intent newPin = shadowOf(settings).getNextStartedActivity();
        assertEquals(ChangePinActivity.class.getName(), newPin.getComponent().getClassName());
        ChangePinActivity screen = Robolectric.buildActivity(ChangePinActivity.class, newPin).setup().get();
        settle();
        // The length dialog is already showing once the screen has settled. Its first item gives a
        // four-digit pad.
        pickLength(screen, 0);
        assertEquals(4, pinView(screen).getMaxLength());
        assertEquals(app.getString(R.string.pin_enter_title), title(screen));

        // Four digits fill the pad and move on to the repeat title. settle lets the title switch.
        type(screen, "1357");
        settle();
        assertEquals(app.getString(R.string.pin_repeat_title), title(screen));
        type(screen, "1358");
        // The mismatch title may still be switching in, so both switcher texts are searched.
        // Nothing is stored at this point.
        assertTrue(titles(screen).contains(app.getString(R.string.pin_mismatch_title)));
        assertFalse(lock.hasPin());

        // The first entry is kept, so one more 1357 is taken as the repeat and completes the PIN.
        type(screen, "1357");
        SettingsScreens.settleUntil(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(lock.hasPin());
        assertTrue(lock.isPinValid("1357"));
        // Setting the PIN moves the onboarding step from 6 to 7.
        assertEquals(7, new UiStateStore(app).getOnboardStep());

        // As after a restart: the keys are no longer loaded, and the next screen is the lock screen.
        lock.lock();
        // Activities started during the earlier steps are dropped, so opened sees only what
        // SettingsActivity starts.
        shadowOf(app).clearNextStartedActivities();
        Robolectric.buildActivity(SettingsActivity.class).setup();
        settle();
        assertTrue(opened(PinActivity.class));
    }

    @Test
    public void changesThePinAndTurnsItOff() throws Exception {
        lock.changePin(null, "1234").blockingAwait();
        new SharedPreferencesSettings(app).setEmergencyPinEnabled(true);
        PinSettingsActivity settings = Robolectric.buildActivity(PinSettingsActivity.class).setup().get();
        settle();
        SwitchCompat pinSwitch = settings.findViewById(R.id.pin_code_switcher);
        // The switch is checked because a PIN exists.
        assertTrue(pinSwitch.isChecked());

        // An emergency PIN is set: a warning first, then the current PIN is confirmed.
        settings.findViewById(R.id.change_pin_code).performClick();
        settle();
        AlertDialog warning = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Accepting the warning starts InputPinActivity for a result.
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent confirm = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(InputPinActivity.class.getName(), confirm.getComponent().getClassName());
        // What the PIN pad does with the right PIN: the keys open.
        assertTrue(lock.isPinValid("1234"));
        shadowOf(settings).receiveResult(confirm, Activity.RESULT_OK, new Intent().putExtra("pin_arg", "1234"));
        Intent change = shadowOf(settings).getNextStartedActivity();
        // The confirmed PIN is passed on to the change screen under pin_arg, the same key the
        // result used.
        assertEquals("1234", change.getStringExtra("pin_arg"));

        ChangePinActivity screen = Robolectric.buildActivity(ChangePinActivity.class, change).setup().get();
        settle();
        // The second length item is picked, then six digits are typed twice. Afterwards the old
        // PIN fails and the new one passes.
        pickLength(screen, 1);
        type(screen, "246802");
        type(screen, "246802");
        SettingsScreens.settleUntil(screen::isFinishing);
        assertTrue(lock.isPinValid("246802"));
        assertFalse(lock.isPinValid("1234"));
        assertFalse("a new PIN drops the emergency PIN", new SharedPreferencesSettings(app).isEmergencyPinEnabled());

        // Off: the PIN is confirmed, then dropped.
        settings.findViewById(R.id.enable_pin_clickable_area).performClick();
        Intent off = shadowOf(settings).getNextStartedActivityForResult().intent;
        shadowOf(settings).receiveResult(off, Activity.RESULT_OK, new Intent().putExtra("pin_arg", "246802"));
        // Removing the PIN finishes in the background, so the test waits for hasPin to turn false.
        // It then settles again so the switch is updated.
        SettingsScreens.settleUntil(() -> !lock.hasPin());
        settle();
        assertFalse(lock.hasPin());
        assertFalse(pinSwitch.isChecked());
    }

    private static void pickLength(AppCompatActivity screen, int item) throws InterruptedException {
        // The length dialog is a DialogFragment found by its tag. The click passes item both as
        // the list position and as the row id, and no row view is needed.
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("select_pin_length_tag");
        ((AlertDialog) dialog.getDialog()).getListView().performItemClick(null, item, item);
        settle();
    }

    private static PinInputView pinView(Activity screen) {
        return screen.findViewById(R.id.pin_input_view);
    }

    /**
     * Unlike the other helpers, this one does not settle. Callers settle themselves when they need
     * the screen's reaction.
     */
    private static void type(Activity screen, String digits) throws InterruptedException {
        for (char c : digits.toCharArray()) pinView(screen).append(c);
    }

    /**
     * Used only once the title has settled. Right after a mismatch, titles is used instead.
     */
    private static String title(Activity screen) {
        TextSwitcher switcher = screen.findViewById(R.id.ts_title);
        return ((TextView) switcher.getCurrentView()).getText().toString();
    }

    /** Both texts of the title switcher: the one shown and the one it switches from. */
    private static String titles(Activity screen) {
        TextSwitcher switcher = screen.findViewById(R.id.ts_title);
        return ((TextView) switcher.getChildAt(0)).getText() + "|" + ((TextView) switcher.getChildAt(1)).getText();
    }

    /**
     * Takes started intents from the application's queue one by one until one names the class or
     * the queue runs out. True means the class was started at some point since the last clear.
     */
    private boolean opened(Class<?> screen) {
        Intent next = shadowOf(app).getNextStartedActivity();
        while (next != null && !screen.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(app).getNextStartedActivity();
        }
        return next != null;
    }
}
