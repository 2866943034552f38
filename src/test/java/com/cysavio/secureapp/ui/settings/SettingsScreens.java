package com.cysavio.secureapp.ui.settings;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bumptech.glide.Glide;
import com.cysavio.secureapp.data.source.local.db.NotificationsDatabase;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** What the settings screen tests share: waiting for the app's background work, and the cleanup. */
final class SettingsScreens {
    private SettingsScreens() {
    }

    /** Runs the main looper for a while of real time, where answers from background threads land. */
    static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 500L;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Runs the main looper until the condition holds, for at most five seconds. */
    static void settleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000L;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * The notifications database is one per process: closed and forgotten for the next test, and
     * Glide with it.
     */
    static void closeProcessDatabases() throws Exception {
        settle();
        settle();
        Field instance = NotificationsDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        NotificationsDatabase db = (NotificationsDatabase) instance.get(null);
        if (db != null) {
            db.close();
        }
        instance.set(null, null);
        // Glide is one per process too, and listens to this test's application.
        Glide.tearDown();
    }
}
