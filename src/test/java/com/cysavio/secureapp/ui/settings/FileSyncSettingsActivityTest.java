/*
 * Opens the photo-sync screen and clicks its two option rows. After each click it checks the
 * stored setting, and after the Wi-Fi-only choice it also checks the screen's busy state.
 */
package com.cysavio.secureapp.ui.settings;

import static com.cysavio.secureapp.ui.settings.SettingsScreens.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.cysavio.secureapp.R;
import com.cysavio.secureapp.ui.settings.photo_sync.FileSyncSettingsActivity;
import com.cysavio.securecard.Installer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import unnamed.SharedPreferencesSettings;

/** Photo sync over Wi-Fi only, or also over mobile data: the choice is kept as sync_by_wifi. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FileSyncSettingsActivityTest {

    @Test
    public void keepsWifiOnly() throws Exception {
        Application app = Installer.startApp();
        FileSyncSettingsActivity activity = Robolectric.buildActivity(FileSyncSettingsActivity.class).setup().get();
        settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.icon).getVisibility());

        // After the Wi-Fi-only click, the test expects the progress view to be shown and that row
        // to be no longer clickable while the choice is applied.
        activity.findViewById(R.id.llWifiOnly).performClick();
        settle();
        assertTrue(new SharedPreferencesSettings(app).isSyncByWifi());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progress).getVisibility());
        assertFalse(activity.findViewById(R.id.llWifiOnly).isClickable());

        // Choosing to allow mobile data sets the stored flag back to false.
        activity.findViewById(R.id.llAllowCellular).performClick();
        settle();
        assertFalse(new SharedPreferencesSettings(app).isSyncByWifi());
    }

    @After
    public void tearDown() throws Exception {
        SettingsScreens.closeProcessDatabases();
    }
}
