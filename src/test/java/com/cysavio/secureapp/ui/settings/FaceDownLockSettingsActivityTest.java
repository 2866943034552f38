/*
 * Installs two launcher apps into Robolectric's package manager, then checks the face-down-lock
 * screen. Its list holds just those two, and when nothing is stored the first app is saved as the
 * choice. The row click toggles the setting, and tapping a list row stores that app's package. The
 * installs happen in setUp, before the screen is built, so the list reflects exactly those two
 * packages.
 */
package com.cysavio.secureapp.ui.settings;

import static com.cysavio.secureapp.ui.settings.SettingsScreens.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cysavio.secureapp.R;
import com.cysavio.secureapp.ui.settings.face_down_lock.FaceDownLockSettingsActivity;
import com.cysavio.securecard.Installer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowPackageManager;

import unnamed.SharedPreferencesSettings;

/** Face-down lock: the setting, and the installed app it opens (this app is not offered). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FaceDownLockSettingsActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = Installer.startApp();
        install("com.example.notes", "Notes");
        install("com.example.weather", "Weather");
    }

    @Test
    public void turnsOnAndKeepsTheChosenApp() throws Exception {
        FaceDownLockSettingsActivity activity =
                Robolectric.buildActivity(FaceDownLockSettingsActivity.class).setup().get();
        settle();
        SharedPreferencesSettings settings = new SharedPreferencesSettings(app);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // There are two items although this app is installed as well, so the list leaves this app
        // out.
        assertEquals(2, list.getAdapter().getItemCount());
        // Nothing stored yet: the first app is chosen and kept.
        assertEquals("com.example.notes", settings.getDistractingApp());

        activity.findViewById(R.id.faceDownLockClickableArea).performClick();
        settle();
        assertTrue(settings.isFaceDownLock());
        assertTrue(((SwitchCompat) activity.findViewById(R.id.lockSwitch)).isChecked());

        // Robolectric does no layout by itself. Measuring and laying out the RecyclerView makes it
        // bind rows, so getChildAt returns views instead of null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Row 1 is the Weather app. The click stores its package at once, without a settle.
        list.getChildAt(1).performClick();
        assertEquals("Weather", ((TextView) list.getChildAt(1).findViewById(R.id.tv_app_name)).getText().toString());
        assertEquals("com.example.weather", settings.getDistractingApp());

        activity.findViewById(R.id.faceDownLockClickableArea).performClick();
        settle();
        assertFalse(settings.isFaceDownLock());
    }

    /**
     * Registers a package with a label and one activity that answers MAIN with the LAUNCHER
     * category, which makes it show up in launcher queries. The .Main class name does not need to
     * exist.
     */
    private void install(String packageName, String label) {
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // ApplicationInfo.loadLabel returns nonLocalizedLabel when it is set, which gives the name
        // shown in the row.
        info.applicationInfo.nonLocalizedLabel = label;
        packages.installPackage(info);
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        packages.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(launcher, filter);
    }

    @After
    public void tearDown() throws Exception {
        SettingsScreens.closeProcessDatabases();
    }
}
