package com.cysavio.secureapp.ui.about.about_ext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;

import com.cysavio.secureapp.R;
import com.cysavio.securecard.Installer;
import com.cysavio.securecard.ui.purchase.PurchaseActivity;

import java.lang.reflect.Field;
import java.util.Collection;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

import unnamed.AppComponentHolder;
import unnamed.billing.PlayStoreRegistration;

/** The about hub, unpaid: "get premium" shown and opening the paywall; the switch turns the dark theme on. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AboutExtActivityTest {

    @Test
    public void unpaidShowsPremiumAndTheSwitchTurnsTheDarkThemeOn() throws Exception {
        Application app = Installer.startApp();
        PlayStoreRegistration.install(app);
        ActivityController<AboutExtActivity> controller = Robolectric.buildActivity(AboutExtActivity.class).setup();
        AboutExtActivity activity = controller.get();
        settle();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvGetPremium).getVisibility());
        activity.findViewById(R.id.tvGetPremium).performClick();
        assertEquals(PurchaseActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        forgetEarlierTestsActivities();
        activity.findViewById(R.id.navSwitchTheme).performClick();
        settle();
        assertTrue(AppComponentHolder.getAppComponent().themeSettings().isDarkTheme());
        assertTrue(((SwitchCompat) controller.get().findViewById(R.id.navSwitchTheme)).isChecked());
    }

    @After
    public void tearDown() throws Exception {
        settle();
        // Back to the day theme the next test's app starts with, recreating no activity of this one.
        forgetEarlierTestsActivities();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        Installer.forgetDatabases();
    }

    /**
     * The night mode applies to every AppCompat activity the process has seen; activities of
     * earlier tests, never destroyed, would be recreated in a sandbox that is gone.
     */
    private static void forgetEarlierTestsActivities() throws ReflectiveOperationException {
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
    }

    private static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 1000L;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
