package com.cysavio.secureapp.ui.common.lock.pinpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.cysavio.secureapp.data.source.local.db.NotificationsDatabase;
import com.cysavio.securecard.Installer;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

/** The reset-PIN notice after the master password unlocked: confirming returns RESULT_OK. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ResetPinDialogActivityTest {

    @Test
    public void confirmingReturnsOk() throws Exception {
        Installer.startApp();
        ResetPinDialogActivity activity = Robolectric.buildActivity(ResetPinDialogActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @After
    public void tearDown() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Field instance = NotificationsDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        NotificationsDatabase db = (NotificationsDatabase) instance.get(null);
        if (db != null) db.close();
        instance.set(null, null);
    }
}
