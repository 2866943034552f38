/*
 * Robolectric tests of the about screen and the rate-the-app screen. Each test starts the app
 * through Installer, registers the Play Store billing component, and gives the package a version
 * name and code. The first test checks the version line, then follows the security link into
 * DocumentActivity and checks its title and text. The second seeds a RATE_APP notification state,
 * rates five stars and clicks rate. It then checks the store intent, that the activity finishes,
 * and that the stored prompt state turns hidden with a count of 0. tearDown drains the main looper
 * for a second before Installer forgets the databases.
 */
package com.cysavio.secureapp.ui.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cysavio.secureapp.R;
import com.cysavio.securecard.Installer;

import io.reactivex.schedulers.Schedulers;


import org.threeten.bp.LocalDateTime;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import unnamed.AddressMapper;
import unnamed.NotificationRepository;
import unnamed.NotificationRepositoryImpl;
import unnamed.NotificationState;
import unnamed.billing.PlayStoreRegistration;

/** About (version, the "about security" document) and rate the app (stars, the prompt state, the store). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AboutScreensTest {
    /**
     * Replaced in setUp before each test, so no test sees another's application.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = Installer.startApp();
        PlayStoreRegistration.install(app);
        // The build writes no version into the manifest; a device's package manager would report it.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES);
        // The about screen is expected to print these two values as "Version 1.2 (12)".
        // installPackage replaces the package manager's entry for this package, so later lookups
        // return them.
        info.versionName = "1.2";
        info.versionCode = 12;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheSecurityDocument() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("Version 1.2 (12)", text(about, R.id.tv_version));

        // Robolectric only records the intent the click starts. The document screen is then built
        // from that recorded intent, so the intent's contents decide which document it shows.
        about.findViewById(R.id.tv_about_security).performClick();
        Intent next = shadowOf(about).getNextStartedActivity();
        DocumentActivity document = Robolectric.buildActivity(DocumentActivity.class, next).setup().get();
        assertEquals(app.getString(R.string.about_security_title), document.getTitle().toString());
        assertEquals(app.getString(R.string.about_security_text), text(document, R.id.tv_text));
    }

    @Test
    public void ratingHidesTheRatePromptAndOpensTheStore() throws Exception {
        NotificationRepositoryImpl notifications = new NotificationRepositoryImpl(new NotificationRepository(app, new AddressMapper()));
        // The state is saved on the io scheduler, and the test blocks until the save completes.
        // This way the prompt state exists before RateAppActivity reads it.
        notifications.saveNotification(new NotificationState(NotificationState.Type2.RATE_APP, true, 3, 2, 1, 0, LocalDateTime.now()))
                .subscribeOn(Schedulers.io()).blockingAwait();
        RateAppActivity rate = Robolectric.buildActivity(RateAppActivity.class).setup().get();
        // No stars have been chosen yet, so the rate button is expected to be disabled.
        assertFalse(rate.findViewById(R.id.btn_rate_app).isEnabled());

        ((RatingBar) rate.findViewById(R.id.rating_bar)).setRating(5f);
        rate.findViewById(R.id.btn_rate_app).performClick();

        Intent store = shadowOf(rate).getNextStartedActivity();
        // The store is opened with a market: URI whose id is this app's own package name.
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        assertTrue(rate.isFinishing());
        // The hidden state is written asynchronously after the click, so the test polls for it. A
        // single immediate read could still see the prompt as visible.
        NotificationState state = waitForHidden(notifications);
        assertEquals(0, state.getCount());
    }

    /**
     * Polls every 20 ms, idling the main looper each round so queued main-thread work runs. It
     * rereads the RATE_APP state until it is no longer visible or 5 seconds pass. For example, a
     * write that lands after about 50 ms ends the loop on the third round. If the deadline passes
     * first, the final assertFalse fails the test.
     */
    private static NotificationState waitForHidden(NotificationRepositoryImpl notifications) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000L;
        NotificationState state;
        do {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            // The read runs on the io scheduler and blocks the test thread until the state comes
            // back.
            state = notifications.getByType(NotificationState.Type2.RATE_APP).subscribeOn(Schedulers.io()).blockingGet().getValue();
        } while (state.getVisible() && System.currentTimeMillis() < end);
        assertFalse(state.getVisible());
        return state;
    }

    /**
     * Runs after every test. It waits a fixed second, idling the main looper every 10 ms, whatever
     * state the app is in, before Installer.forgetDatabases.
     */
    @After
    public void tearDown() throws Exception {
        // The graph's prompt state keeps writing for a moment; let it finish before the database closes.
        long end = System.currentTimeMillis() + 1000L;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Installer.forgetDatabases();
    }

    /**
     * Casts the view to TextView, so an id that is missing or not a text view throws here instead
     * of failing an assertion.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
