package com.cysavio.secureapp.ui.common.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cysavio.secureapp.R;
import com.cysavio.secureapp.data.source.local.db.ContainerDatabase;
import com.cysavio.securecard.Installer;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;
import unnamed.AppComponentHolder;
import unnamed.PinUnlockFlow;

/** The lock screen under CardApp, with the PIN 1234 set and the app locked. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PinActivityTest {
    private PinUnlockFlow lock;
    private PinActivity activity;

    @Before
    public void setUp() throws Exception {
        Application app = Installer.startApp();
        // The vault's database is one instance per process: emptied as on a new install.
        Completable.fromAction(ContainerDatabase.getDatabase(app)::clearAllTables).subscribeOn(Schedulers.io()).blockingAwait();
        lock = AppComponentHolder.getAppComponent().lockInteractor();
        lock.loadKeys().blockingAwait();
        lock.changePin(null, "1234").blockingAwait();
        lock.lock();
        activity = Robolectric.buildActivity(PinActivity.class).setup().get();
        settle();
    }

    @After
    public void tearDown() throws Exception {
        settle();
        Installer.forgetDatabases();
    }

    private void type(String digits) throws InterruptedException {
        int[] ids = {R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5,
                R.id.button6, R.id.button7, R.id.button8, R.id.button9};
        for (char c : digits.toCharArray()) activity.findViewById(ids[c - '0']).performClick();
        settle();
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void theRightPinUnlocksAndCloses() throws Exception {
        assertTrue(lock.isUnlocked());
        type("1234");
        assertFalse(lock.isUnlocked());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aWrongPinShowsTheFailedAttempts() throws Exception {
        new unnamed.SharedPreferencesSettings(activity).setEraseDataEnabled(true);
        type("0000");
        TextView attempts = activity.findViewById(R.id.attemptsText);
        assertEquals(View.VISIBLE, attempts.getVisibility());
        assertEquals("Failed attempts: 1", attempts.getText().toString());
        assertFalse(activity.isFinishing());
        assertTrue(lock.isUnlocked());
    }

    @Test
    public void backLeavesTheApp() {
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
