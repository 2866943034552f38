package com.cysavio.secureapp.ui.sync.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.cysavio.secureapp.R;
import com.cysavio.secureapp.ui.common.security.password.EnterMasterPasswordDialogFragment;
import com.cysavio.secureapp.ui.settings.photo_sync.FileSyncSettingsActivity;
import com.cysavio.securecard.Installer;
import com.cysavio.securecard.ui.purchase.PurchaseActivity;
import com.cysavio.stubs.DropboxServer;
import com.cysavio.stubs.GoogleSignInStandIn;
import com.dropbox.core.android.AuthActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;

import java.nio.file.Files;


import unnamed.AppComponentHolder;

/**
 * Setup Sync shows the connected Dropbox; without a subscription, Sync now leads to the paywall;
 * Google Drive and Dropbox connect through their sign-ins (stand-ins) and show the account; a
 * failed sync shows its error; the photo sync row opens its setting.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SetupSyncActivityTest {
    /**
     * Lets remaining background work settle before the per-process databases are closed and
     * forgotten.
     */
    @After
    public void tearDown() throws Exception {
        settle();
        Installer.forgetDatabases();
    }

    private static void settle() throws InterruptedException {
        // Bounded by real time rather than looper rounds, because answers come from background
        // threads.
        long end = System.currentTimeMillis() + 500L;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void unpaidSyncLeadsToThePaywall() throws Exception {
        Installer.startApp();
        // The Dropbox account is saved before the activity is built, so the switch is on when the
        // screen first loads.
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

        // The photo sync intent is read right after the click, with no settle in between.
        activity.photoSyncClickableArea.performClick();
        assertEquals(FileSyncSettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        controller.destroy();
    }

    @Test
    public void aFailedSyncShowsItsErrorUntilTheNextSync() throws Exception {
        // The Dropbox server is down: nothing listens on its port.
        System.setProperty("secureapp.dropbox_host", "127.0.0.1:9");
        try {
            Installer.startApp();
            // Paid, so the sync click goes on to the unreachable host instead of the paywall.
            Installer.paid();
            AppComponentHolder.getAppComponent().getKeyHolder().saveDropboxAccount("t0k", "42");
            ActivityController<SetupSyncActivity> controller = Robolectric.buildActivity(SetupSyncActivity.class).setup();
            SetupSyncActivity activity = controller.get();
            settle();

            activity.syncClickableArea.performClick();
            // Up to twenty settles, about ten seconds, while the error icon is not yet visible.
            for (int i = 0; i < 20 && activity.ivSyncError.getVisibility() != View.VISIBLE; i++) settle();
            // One more settle lets the progress bar and the state text finish updating after the
            // icon appears.
            settle();
            assertEquals(View.VISIBLE, activity.ivSyncError.getVisibility());
            assertTrue("the error icon draws", activity.ivSyncError.getDrawable() != null);
            assertEquals(View.GONE, activity.pbSyncProgress.getVisibility());
            assertNotEquals("Sync now", activity.tvSyncState.getText().toString());
            controller.destroy();
        } finally {
            // System properties are process-wide: clearing this one in finally keeps later tests
            // on their own hosts even when an assertion fails.
            System.clearProperty("secureapp.dropbox_host");
        }
    }

    @Test
    public void dropboxLoginShowsTheAccountAndUnpaidItsFirstSyncIsRefused() throws Exception {
        DropboxServer dropbox = DropboxServer.start(Files.createTempDirectory("dropbox"), 0);
        // Registers the token that the authorization result below carries.
        dropbox.addToken("t0k");
        System.setProperty("secureapp.dropbox_host", dropbox.host());
        try {
            Installer.startApp();
            ActivityController<SetupSyncActivity> controller = Robolectric.buildActivity(SetupSyncActivity.class).setup();
            SetupSyncActivity activity = controller.get();
            settle();
            activity.dropboxClickableArea.performClick();
            settle();
            AlertDialog login = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
                    .findFragmentByTag("dropbox_login")).getDialog();
            assertEquals("Connect Dropbox", shadowOf(login).getTitle().toString());
            assertEquals("Sign in", login.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
            // The positive button starts the Dropbox authorization; its outcome is set by hand
            // below.
            login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

            // What Dropbox's authorization hands back when the user allows the app.
            AuthActivity.result = new Intent().putExtra(AuthActivity.EXTRA_ACCESS_TOKEN, "oauth2:")
                    .putExtra(AuthActivity.EXTRA_ACCESS_SECRET, "t0k").putExtra(AuthActivity.EXTRA_UID, "42");
            // Pausing and resuming runs the screen's resume step again, after AuthActivity.result
            // has been set.
            controller.pause().resume();
            // Up to twenty settles while the account label does not yet show a dbid: id.
            for (int i = 0; i < 20 && !activity.tvDropboxEmail.getText().toString().startsWith("dbid:"); i++) settle();
            assertTrue(activity.tvDropboxEmail.getText().toString().startsWith("dbid:"));
            // Connecting led to a first sync, which, unpaid, opens the paywall instead of running.
            assertEquals(PurchaseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertEquals(View.GONE, activity.pbSyncProgress.getVisibility());
            controller.pause().stop().destroy();

            // Opened again, the screen shows no sync running.
            activity = Robolectric.buildActivity(SetupSyncActivity.class).setup().get();
            settle();
            assertEquals("Sync now", activity.tvSyncState.getText().toString());
            assertEquals(View.GONE, activity.pbSyncProgress.getVisibility());
        } finally {
            // AuthActivity.result is static; resetting it keeps this login's result from reaching
            // later tests.
            AuthActivity.result = null;
            System.clearProperty("secureapp.dropbox_host");
            dropbox.stop();
        }
    }

    @Test
    public void googleDriveConnectsThroughTheSignInAndDisconnects() throws Exception {
        // Drive calls go to a loopback port where nothing listens.
        System.setProperty("secureapp.drive_url", "http://127.0.0.1:9/");
        try {
            Installer.startApp();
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
            assertEquals(View.GONE, activity.pbSyncProgress.getVisibility());
            assertEquals("standin@gmail.test", activity.tvGoogleDriveEmail.getText().toString());

            // A second click on the same row disconnects Drive.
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
        Installer.startApp();
        AppComponentHolder.getAppComponent().getKeyHolder().saveDropboxAccount("t0k", "42");
        ActivityController<SetupSyncActivity> controller = Robolectric.buildActivity(SetupSyncActivity.class).setup();
        SetupSyncActivity activity = controller.get();
        settle();

        activity.showEnterMasterPasswordDialog();
        settle();
        // The dialog is found by its fragment tag; pw is typed into its password field and the
        // positive button submits it.
        EnterMasterPasswordDialogFragment dialog = (EnterMasterPasswordDialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("master_password");
        ((TextView) dialog.getDialog().findViewById(R.id.etPassword)).setText("pw");
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // The dialog closing and the paywall opening show the password was passed on to a sync.
        assertFalse(dialog.isAdded());
        assertEquals(PurchaseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("the refused sync has ended", View.GONE, activity.pbSyncProgress.getVisibility());
        controller.destroy();
    }
}
