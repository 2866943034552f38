/*
 * Sets a known PIN through the app graph, enters it on InputPinActivity's keypad, and reads the
 * finished activity's result. Shared state is reset by clearing all container tables before the
 * PIN is set and forgetting the process's databases afterwards. The local settle pumps the main
 * looper between steps so background PIN checks can answer.
 */
package com.cysavio.secureapp.ui.settings.pin.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.cysavio.secureapp.R;
import com.cysavio.secureapp.data.source.local.db.ContainerDatabase;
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

/** A settings screen asks for the PIN: the right one comes back as pin_arg with RESULT_OK. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class InputPinActivityTest {

    @Test
    public void theRightPinIsReturned() throws Exception {
        Application app = Installer.startApp();
        // clearAllTables runs on an io thread and is awaited, so no keys from an earlier test
        // remain when the new PIN is set.
        Completable.fromAction(ContainerDatabase.getDatabase(app)::clearAllTables).subscribeOn(Schedulers.io()).blockingAwait();
        PinUnlockFlow lock = AppComponentHolder.getAppComponent().lockInteractor();
        lock.loadKeys().blockingAwait();
        lock.changePin(null, "4321").blockingAwait();

        InputPinActivity activity = Robolectric.buildActivity(InputPinActivity.class).setup().get();
        settle();
        int[] ids = {R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4};
        // Each digit picks its button by value: '4' - '0' is 4, so 4321 taps button4, button3,
        // button2, button1. ids has buttons only for digits 0 to 4; a higher digit would index
        // past the array.
        for (char c : "4321".toCharArray()) activity.findViewById(ids[c - '0']).performClick();
        settle();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("4321", shadowOf(activity).getResultIntent().getStringExtra("pin_arg"));
    }

    /**
     * Twenty rounds of idling with 10 ms sleeps, about 200 ms of real time in all.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @After
    public void tearDown() throws Exception {
        // Settling first lets late background work end before the databases are closed and
        // forgotten.
        settle();
        Installer.forgetDatabases();
    }
}
