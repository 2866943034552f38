/*
 * Drives the barcode scanner screen under Robolectric. Each test first sets what CameraStandIn
 * reports, then starts the activity from the intent BarcodeScannerIntentKt builds. It then checks
 * the result the activity sets before it finishes. A detected code comes back as RESULT_OK with
 * its text and its BarcodeFormat name as extras, and the cancel button with nothing detected
 * yields RESULT_CANCELED. CameraStandIn is static, so tearDown clears its code before the next
 * test.
 */
package com.cysavio.secureapp.ui.discount_card.edit.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.cysavio.securecard.Installer;
import com.google.zxing.BarcodeFormat;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;

import stubs.camera.CameraStandIn;
import unnamed.BarcodeScannerIntentKt;

/** The scanner screen decodes the camera stand-in's frames with ZXing and returns the first code. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class BarcodeScannerActivityTest {

    @Test
    public void returnsTheScannedBarcode() throws Exception {
        // This must run before start(), because start() gives the activity only one second of
        // looper time to act on it.
        CameraStandIn.showBarcode("5901234123457", BarcodeFormat.EAN_13);
        ShadowActivity shadow = shadowOf(start());

        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent data = shadow.getResultIntent();
        assertEquals("5901234123457", data.getStringExtra("barcode_arg"));
        // The format travels as the enum constant's name, so EAN_13 arrives as the string
        // "EAN_13".
        assertEquals("EAN_13", data.getStringExtra("barcode_type_arg"));
    }

    @Test
    public void skipReturnsNoBarcode() throws Exception {
        CameraStandIn.showNothing();
        Activity activity = start();
        // With nothing to decode, the screen must still be open after its one-second run, or the
        // cancel click below would prove nothing.
        assertTrue(!activity.isFinishing());

        activity.findViewById(com.cysavio.secureapp.R.id.cancelButton).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @After
    public void tearDown() {
        CameraStandIn.showBarcode(null, null);
    }

    private static Activity start() throws Exception {
        Application app = Installer.startApp();
        Intent intent = BarcodeScannerIntentKt.createIntent(app, true);
        ActivityController<BarcodeScannerActivity> controller =
                Robolectric.buildActivity(BarcodeScannerActivity.class, intent).setup();
        // setup() takes the activity to resumed. Idling one second of looper time then lets posted
        // work, such as a decode result, run before any result is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return controller.get();
    }
}
