package com.cysavio.secureapp.ui.sync.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cysavio.secureapp.R;
import com.cysavio.secureapp.ui.common.security.password.EnterMasterPasswordDialogFragment;
import com.cysavio.securecard.Installer;
import com.cysavio.securecard.ui.purchase.PurchaseActivity;
import com.cysavio.stubs.GoogleSignInStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;


import unnamed.AppComponentHolder;

/**
 * Setup Sync shows the connected Dropbox; without a subscription, Sync now leads to the paywall;
 * Google Drive connects through the sign-in (its stand-in) and disconnects.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SetupSyncActivityTest {
    @Before
    public void install() throws ReflectiveOperationException {
        Installer.grantNormalPermissions();
    }

    @After
    public void tearDown() throws Exception {
        settle();
        Installer.forgetDatabases();
    }

    private static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 500L;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void unpaidSyncLeadsToThePaywall() throws Exception {
        RuntimeEnvironment.getApplication();
        AppComponentHolder.getAppComponent().getKeyHolder().saveDropboxAccount("t0k", "42");

        ActivityController<SetupSyncActivity> controller = Robolectric.buildActivity(SetupSyncActivity.class).setup();
        SetupSyncActivity activity = controller.get();
        settle();

        assertTrue(activity.switchDropbox.isChecked());
        assertEquals("Sync needs a subscription", activity.tvSubSummary.getText().toString());

        activity.syncClickableArea.performClick();
        settle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PurchaseActivity.class.getName(), next.getComponent().getClassName());
        controller.destroy();
    }

    @Test
    public void googleDriveConnectsThroughTheSignInAndDisconnects() throws Exception {
        System.setProperty("secureapp.drive_url", "http://127.0.0.1:9/");
        try {
            RuntimeEnvironment.getApplication();
            ActivityController<SetupSyncActivity> controller = Robolectric.buildActivity(SetupSyncActivity.class).setup();
            SetupSyncActivity activity = controller.get();
            settle();
            assertFalse(activity.switchGoogleDrive.isChecked());

            activity.googleDriveClickableArea.performClick();
            ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
            GoogleSignInStandIn picker = Robolectric.buildActivity(GoogleSignInStandIn.class, signIn.intent).setup().get();
            shadowOf(activity).receiveResult(signIn.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            settle();
            assertTrue(activity.switchGoogleDrive.isChecked());
            // Unpaid, the first sync with the new storage is refused: the paywall opens.
            assertEquals(PurchaseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

            activity.googleDriveClickableArea.performClick();
            settle();
            assertFalse(activity.switchGoogleDrive.isChecked());
            controller.destroy();
        } finally {
            System.clearProperty("secureapp.drive_url");
        }
    }

    @Test
    public void enteredMasterPasswordGoesToTheSyncWhichUnpaidOpensThePaywall() throws Exception {
        RuntimeEnvironment.getApplication();
        AppComponentHolder.getAppComponent().getKeyHolder().saveDropboxAccount("t0k", "42");
        ActivityController<SetupSyncActivity> controller = Robolectric.buildActivity(SetupSyncActivity.class).setup();
        SetupSyncActivity activity = controller.get();
        settle();

        activity.showEnterMasterPasswordDialog();
        settle();
        EnterMasterPasswordDialogFragment dialog = (EnterMasterPasswordDialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("master_password");
        ((TextView) dialog.getDialog().findViewById(R.id.etPassword)).setText("pw");
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertFalse(dialog.isAdded());
        assertEquals(PurchaseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        controller.destroy();
    }
}
