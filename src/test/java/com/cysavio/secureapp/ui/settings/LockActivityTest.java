/*
 * Opens the auto-lock screen and checks how the switch row and the delay list write to
 * SharedPreferencesSettings. Switching on enables the delay at 15 seconds, a list row stores its
 * own delay, and switching off disables the delay and stores 0.
 */
package com.cysavio.secureapp.ui.settings;

import static com.cysavio.secureapp.ui.settings.SettingsScreens.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cysavio.secureapp.R;
import com.cysavio.secureapp.ui.settings.lock_delay.LockActivity;
import com.cysavio.securecard.Installer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import unnamed.SharedPreferencesSettings;

/** Auto-lock: on at 15 s by default, another delay kept, off clears the delay. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LockActivityTest {

    @Test
    public void turnsOnAt15SecondsAndKeepsTheChosenDelay() throws Exception {
        Application app = Installer.startApp();
        LockActivity activity = Robolectric.buildActivity(LockActivity.class).setup().get();
        settle();
        SharedPreferencesSettings settings = new SharedPreferencesSettings(app);
        SwitchCompat lockSwitch = activity.findViewById(R.id.lockSwitch);
        assertFalse(lockSwitch.isChecked());

        // The click lands on the surrounding area, which toggles the switch. 15 is the delay
        // stored when no delay was chosen before.
        activity.findViewById(R.id.flTimeoutLockArea).performClick();
        settle();
        assertTrue(lockSwitch.isChecked());
        assertTrue(settings.isLockDelayEnabled());
        assertEquals(15, settings.getLockDelaySeconds());

        RecyclerView delays = activity.findViewById(R.id.rvLockDelays);
        // Without an explicit measure and layout, the RecyclerView creates no child views under
        // Robolectric, and getChildAt would return null.
        delays.measure(0, 0);
        delays.layout(0, 0, 1000, 2000);
        assertEquals(4, delays.getAdapter().getItemCount());
        // The third of the four rows stores 45 seconds.
        delays.getChildAt(2).performClick();
        assertEquals(45, settings.getLockDelaySeconds());

        activity.findViewById(R.id.flTimeoutLockArea).performClick();
        settle();
        assertFalse(settings.isLockDelayEnabled());
        // Switching off stores 0 rather than keeping the 45 chosen above.
        assertEquals(0, settings.getLockDelaySeconds());
    }

    @After
    public void tearDown() throws Exception {
        SettingsScreens.closeProcessDatabases();
    }
}
