/*
 * Sets up the app with a PIN, a launchable package registered with the shadow package manager and
 * an added accelerometer, and marks the app paid. It then opens the face-down lock settings screen
 * and switches the feature on. Sensor events are pushed straight to the registered listeners, and
 * lockListeners counts only those whose class name has the detector prefix, so other accelerometer
 * listeners do not count. settleUntil pumps the looper until a condition holds or a deadline
 * passes, and nextOpenedPackage returns the first started intent that targets another package.
 */
package com.cysavio.secureapp.ui.common.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.cysavio.secureapp.R;
import com.cysavio.secureapp.data.source.local.db.ContainerDatabase;
import com.cysavio.secureapp.ui.settings.face_down_lock.FaceDownLockSettingsActivity;
import com.cysavio.securecard.Installer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;
import unnamed.AppComponentHolder;
import unnamed.PinUnlockFlow;

/**
 * Face-down lock under CardApp (PIN 1234, paid): the accelerometer (Robolectric's sensor device)
 * feeds z-values while an app screen shows; below -8 the app locks and opens the chosen app.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FaceDownLockTest {
    private Application app;
    private PinUnlockFlow lock;
    private ShadowSensorManager sensors;
    private Sensor accelerometer;

    @Before
    public void setUp() throws Exception {
        app = Installer.startApp();
        Completable.fromAction(ContainerDatabase.getDatabase(app)::clearAllTables).subscribeOn(Schedulers.io()).blockingAwait();
        lock = AppComponentHolder.getAppComponent().lockInteractor();
        lock.loadKeys().blockingAwait();
        lock.changePin(null, "1234").blockingAwait();
        // Registers a launchable package so the lock has an app to open.
        install("com.example.notes");
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(accelerometer);
        Installer.paid();
    }

    @After
    public void tearDown() throws Exception {
        // A condition that never holds turns this into a plain 200 ms settle.
        settleUntil(() -> false, 200);
        Installer.forgetDatabases();
    }

    /**
     * Registers the package, a launcher activity named after the package plus ".Main", and a
     * MAIN/LAUNCHER filter for that activity, so queries for launcher activities find it.
     */
    private void install(String packageName) {
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        packages.installPackage(info);
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        packages.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(launcher, filter);
    }

    /**
     * The condition is checked before each pass, so one that is already true returns at once. Past
     * the deadline it returns without failing and leaves the following assertion to report.
     */
    private static void settleUntil(BooleanSupplier condition, int millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Sends one accelerometer reading with x and y at 0 and only z set.
     */
    private void tilt(float z) throws InterruptedException {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[] {0f, 0f, z}).setTimestamp(System.nanoTime()).build());
        // The chosen app opens 100 ms after the lock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The lock's listeners (the analytics SDK listens to the accelerometer too). */
    private long lockListeners() {
        // A class-name prefix match also covers nested or anonymous classes of that detector.
        return sensors.getListeners().stream().filter(l -> l.getClass().getName().startsWith("unnamed.ShakeDetector")).count();
    }

    private String nextOpenedPackage() {
        // Each call consumes one intent, and intents aimed at this app's own package are passed
        // over.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            // An intent may name its target by component or by package alone, so both are compared
            // with this app's package.
            if (next.getComponent() != null && !next.getComponent().getPackageName().equals(app.getPackageName())) {
                return next.getComponent().getPackageName();
            }
            if (next.getPackage() != null && !next.getPackage().equals(app.getPackageName())) return next.getPackage();
        }
        return null;
    }

    @Test
    public void faceDownLocksAndOpensTheChosenApp() throws Exception {
        FaceDownLockSettingsActivity screen = Robolectric.buildActivity(FaceDownLockSettingsActivity.class).setup().get();
        // A plain 300 ms settle lets the screen open under the lock before the PIN check.
        settleUntil(() -> false, 300);
        assertTrue("the PIN unlocks the app opened locked", lock.isPinValid("1234"));
        // This is a negative wait: it gives a listener up to 2 s to appear, and the next assertion
        // requires that none did.
        settleUntil(() -> lockListeners() > 0, 2000);
        assertEquals("no listening while the face-down lock is off", 0, lockListeners());

        // Tapping the area switches the feature on, which must register exactly one detector
        // listener.
        screen.findViewById(R.id.faceDownLockClickableArea).performClick();
        settleUntil(() -> lockListeners() > 0, 3000);
        assertEquals(1, lockListeners());
        // Drains every intent started so far, so nextOpenedPackage sees only what the tilt opens.
        while (shadowOf(app).getNextStartedActivity() != null) { }

        // -7.5 is above the -8 threshold, so nothing locks; -9.5 below it does lock.
        tilt(-7.5f);
        assertFalse("face up or tilted: no lock", lock.isAuthorizationNeeded());
        tilt(-9.5f);
        assertTrue("face down locks", lock.isAuthorizationNeeded());
        // The package opened is the one registered in setUp.
        assertEquals("com.example.notes", nextOpenedPackage());
    }
}
