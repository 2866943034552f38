/*
 * Starts the app, empties the container database, loads the keys and sets the PIN. It then drives
 * one activity through pause, stop, restart and resume while moving the stored last lock time
 * further back each time. Each return is checked twice, once through the lock's
 * isAuthorizationNeeded and once by scanning the started activities for PinActivity. settle pumps
 * the main looper between steps so that posted work runs before the checks.
 */
package com.cysavio.secureapp.ui.common.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.cysavio.secureapp.data.source.local.db.ContainerDatabase;
import com.cysavio.secureapp.ui.common.lock.pinpad.ResetPinDialogActivity;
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
import unnamed.SharedPreferencesSettings;

/**
 * Auto-lock under CardApp: the app's screens (here one BaseActivity) go to the lock screen when
 * the app comes back after the lock delay, with the PIN 1234 set.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AutoLockTest {
    private Application app;
    private PinUnlockFlow lock;

    @Before
    public void setUp() throws Exception {
        app = Installer.startApp();
        // clearAllTables is run on the io scheduler and awaited, because Room rejects it on the
        // main thread.
        Completable.fromAction(ContainerDatabase.getDatabase(app)::clearAllTables).subscribeOn(Schedulers.io()).blockingAwait();
        lock = AppComponentHolder.getAppComponent().lockInteractor();
        lock.loadKeys().blockingAwait();
        // A null old PIN sets the first PIN.
        lock.changePin(null, "1234").blockingAwait();
    }

    @After
    public void tearDown() throws Exception {
        settle();
        // Settling first lets posted work finish before the databases are forgotten.
        Installer.forgetDatabases();
    }

    /**
     * Twenty passes, each an idle plus a 10 ms sleep, make about 200 ms, in which background
     * threads can post results that the next idle then runs.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The next screen the app opened, if it is the lock screen. */
    private boolean lockScreenOpened() {
        Intent next = shadowOf(app).getNextStartedActivity();
        // Each getNextStartedActivity call consumes one intent, so the queue is drained up to and
        // including the first PinActivity, and any other started screens are skipped.
        while (next != null && !PinActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(app).getNextStartedActivity();
        }
        return next != null;
    }

    /**
     * Stores last_lock_time as now minus millis, so 10_000 places the leave ten seconds back.
     * commit writes synchronously, so the value is in place before resume reads it.
     */
    private void leftAgo(long millis) {
        app.getSharedPreferences("lock_preferences", Context.MODE_PRIVATE).edit()
                .putLong("last_lock_time", System.currentTimeMillis() - millis).commit();
    }

    @Test
    public void comingBackAfterTheDelayLocks() throws Exception {
        // With a 30 s delay, being away 10 s stays unlocked and being away 40 s locks.
        new SharedPreferencesSettings(app).setLockDelaySeconds(30);
        ActivityController<ResetPinDialogActivity> screen = Robolectric.buildActivity(ResetPinDialogActivity.class).setup();
        settle();
        // Consuming this first lock-screen intent here limits the later checks to what each return
        // opens.
        assertTrue("a PIN locks the app when it starts", lockScreenOpened());
        assertTrue(lock.isPinValid("1234"));
        assertFalse(lock.isAuthorizationNeeded());

        // Pausing and stopping, then restarting and resuming, is the app going to the background
        // and coming back.
        screen.pause().stop();
        leftAgo(10_000);
        screen.restart().resume();
        settle();
        assertFalse("back within the delay", lock.isAuthorizationNeeded());
        assertFalse(lockScreenOpened());

        screen.pause().stop();
        leftAgo(40_000);
        screen.restart().resume();
        settle();
        assertTrue("back after the delay", lock.isAuthorizationNeeded());
        assertTrue(lockScreenOpened());
    }
}
