/*
 * Checks the erase-data switch against SharedPreferencesSettings. Turning it on takes one click
 * and nothing else. Turning it off starts InputPinActivity for a result and changes nothing until
 * a RESULT_OK carrying the PIN comes back. The database is cleared and the PIN 1234 set first, so
 * the confirmation has a real PIN behind it.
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

import androidx.appcompat.widget.SwitchCompat;

import com.cysavio.secureapp.R;
import com.cysavio.secureapp.data.source.local.db.ContainerDatabase;
import com.cysavio.secureapp.ui.settings.erase_data.EraseDataSettingsActivity;
import com.cysavio.secureapp.ui.settings.pin.input.InputPinActivity;
import com.cysavio.securecard.Installer;

import org.junit.After;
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

/** Erase data after failed PINs: on at once, off only after the PIN. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class EraseDataSettingsTest {

    @Test
    public void turnsOnAndOffAfterThePin() throws Exception {
        Application app = Installer.startApp();
        Completable.fromAction(ContainerDatabase.getDatabase(app)::clearAllTables).subscribeOn(Schedulers.io()).blockingAwait();
        PinUnlockFlow lock = AppComponentHolder.getAppComponent().lockInteractor();
        lock.loadKeys().blockingAwait();
        lock.changePin(null, "1234").blockingAwait();
        SharedPreferencesSettings settings = new SharedPreferencesSettings(app);

        EraseDataSettingsActivity screen = Robolectric.buildActivity(EraseDataSettingsActivity.class).setup().get();
        settle();
        SwitchCompat eraseSwitch = screen.findViewById(R.id.swEraseData);
        assertFalse(eraseSwitch.isChecked());

        // The click goes to the row, not to the switch. The switch state is then checked as a
        // result of that row click.
        screen.findViewById(R.id.eraseDataClickableArea).performClick();
        settle();
        assertTrue(settings.isEraseDataEnabled());
        assertTrue(eraseSwitch.isChecked());

        screen.findViewById(R.id.eraseDataClickableArea).performClick();
        // getNextStartedActivityForResult also returns the request, so its intent can be handed
        // back to receiveResult to match that request.
        Intent confirm = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(InputPinActivity.class.getName(), confirm.getComponent().getClassName());
        assertTrue("not before the PIN", settings.isEraseDataEnabled());
        // The reply mimics the PIN screen: RESULT_OK and the PIN under pin_arg.
        shadowOf(screen).receiveResult(confirm, Activity.RESULT_OK, new Intent().putExtra("pin_arg", "1234"));
        settle();
        assertFalse(settings.isEraseDataEnabled());
        // Both the stored flag and the switch must follow the confirmed result.
        assertFalse(eraseSwitch.isChecked());
    }

    @After
    public void tearDown() throws Exception {
        SettingsScreens.closeProcessDatabases();
    }
}
