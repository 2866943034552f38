/*
 * Drives the settings hub under Robolectric: each test starts the app's process, sets a PIN
 * through the graph's PIN flow, builds SettingsActivity, and settles so background answers land
 * before views or the started-intent queue are read. The rows behind the subscription gate are
 * clicked in turn. Unpaid, each raises a dialog whose positive button starts PurchaseActivity for
 * a result; after Installer.paid, each starts its own screen. The app opens locked once a PIN
 * exists, so the gate tests drain its lock-screen intent first. Databases and Glide, one per
 * process, are released after every test.
 */
package com.cysavio.secureapp.ui.settings;

import static com.cysavio.secureapp.ui.settings.SettingsScreens.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import com.cysavio.secureapp.R;
import com.cysavio.secureapp.data.source.local.db.ContainerDatabase;
import com.cysavio.secureapp.ui.settings.burglar_photo.BurglarPhotoSettingsActivity;
import com.cysavio.secureapp.ui.settings.emergency_pin.EmergencyPinSettingsActivity;
import com.cysavio.secureapp.ui.settings.erase_data.EraseDataSettingsActivity;
import com.cysavio.secureapp.ui.settings.face_down_lock.FaceDownLockSettingsActivity;
import com.cysavio.secureapp.ui.settings.general.SettingsActivity;
import com.cysavio.secureapp.ui.settings.lock_delay.LockActivity;
import com.cysavio.securecard.Installer;
import com.cysavio.securecard.ui.purchase.PurchaseActivity;
import com.google.gson.Gson;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;
import unnamed.AesCryptoEngine;
import unnamed.AppComponentHolder;
import unnamed.DestinationMapper;
import unnamed.LocalKeyStore;
import unnamed.PinCipherManager;
import unnamed.PinUnlockFlow;
import unnamed.PreferenceStore;
import unnamed.SecuritySettingsStore;

/** The settings hub: its rows, a row opening its screen, and the subscription gate unpaid and paid. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SettingsActivityTest {
    /** Emergency PIN, erase data, face-down lock, burglar photos. */
    private static final int[] SUBSCRIPTION_ROWS = {R.id.frameOne, R.id.frameThree, R.id.frameFour, R.id.contentFrame};

    /**
     * Runs before each test, so every test gets freshly granted permissions, forgotten databases
     * and a started Firebase provider before any activity is built.
     */
    @Before
    public void setUp() throws Exception {
        Installer.startApp();
    }

    /** A PIN, as the rows behind the subscription gate need one first. */
    private static void setPin() throws Exception {
        Installer.installDeviceKeyStore();
        // The container database is one per process: an earlier test's keys are erased first.
        Context context = ApplicationProvider.getApplicationContext();
        ContainerDatabase db = ContainerDatabase.getDatabase(context);
        // A LocalKeyStore is assembled by hand over the shared database only to call eraseData;
        // the PIN itself is then set through the graph's own flow.
        LocalKeyStore keys = new LocalKeyStore(db, db.getFirstDao(),
                new SecuritySettingsStore(context, new Gson(), new DestinationMapper()),
                new PinCipherManager(context, new PreferenceStore(context), new AesCryptoEngine()), new AesCryptoEngine());
        // The erase runs on an io thread, off the main looper, and blockingAwait holds the test
        // until it has finished, so the PIN below goes into an empty store.
        Completable.fromAction(keys::eraseData).subscribeOn(Schedulers.io()).blockingAwait();
        PinUnlockFlow pin = AppComponentHolder.getAppComponent().getPinUnlockFlow();
        // Keys are loaded before the change; changePin with a null old PIN sets a first PIN of
        // 1234, which the hub then reports as On.
        pin.loadKeys().blockingAwait();
        pin.changePin(null, "1234").blockingAwait();
    }

    @Test
    public void showsRowsAndOpensTheLockDelayScreenOnceAPinIsSet() throws Exception {
        setPin();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Gives background answers half a second of real time to reach the main looper before the
        // labels are read.
        settle();

        TextView lockDelay = activity.findViewById(R.id.textFieldTwentyOne);
        assertEquals(View.VISIBLE, lockDelay.getVisibility());
        assertEquals("Auto-lock", lockDelay.getText().toString());
        assertEquals("On", ((TextView) activity.findViewById(R.id.textFieldEighteen)).getText().toString());
        assertEquals("Off", ((TextView) activity.findViewById(R.id.textFieldEleven)).getText().toString());

        lockDelay.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LockActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void comingBackShowsThePinStateAsItNowStands() throws Exception {
        setPin();
        // The controller is kept so the same activity can be sent through stop and restart.
        ActivityController<SettingsActivity> hub = Robolectric.buildActivity(SettingsActivity.class).setup();
        settle();
        TextView pinLabel = hub.get().findViewById(R.id.textFieldEighteen);
        assertEquals("On", pinLabel.getText().toString());
        // The hub is stopped first, so the PIN change below happens while the screen is away, as
        // when the user leaves it.
        hub.pause().stop();
        PinUnlockFlow pin = AppComponentHolder.getAppComponent().getPinUnlockFlow();
        pin.isPinValid("1234");
        // Changing from 1234 to an empty PIN turns the PIN off while the hub is stopped.
        pin.changePin("1234", "").blockingAwait();
        // The same TextView instance is checked after the restart, so the Off text has to come
        // from the hub refreshing on return, not from a new screen.
        hub.restart().start().resume();
        settle();
        assertEquals("Off", pinLabel.getText().toString());
    }

    @Test
    public void unpaidSubscriptionRowsOpenThePaywallForAResult() throws Exception {
        setPin();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settle();

        // Collects the paywall's request codes: if two rows shared a code, the set would end with
        // fewer than four.
        Set<Integer> requestCodes = new HashSet<>();
        // Drains the locked app's lock-screen intent before the loop, so each
        // getNextStartedActivity below sees only what a row or the dialog started.
        skipLockScreen(activity);
        for (int row : SUBSCRIPTION_ROWS) {
            activity.findViewById(row).performClick();
            settle();
            // Not the row's screen: the subscription dialog, whose positive button opens the paywall.
            assertNull(shadowOf(activity).getNextStartedActivity());
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            settle();
            assertEquals(PurchaseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            // The paywall is also queued as started for a result; its request code is collected to
            // tell the rows apart.
            requestCodes.add(shadowOf(activity).getNextStartedActivityForResult().requestCode);
        }
        assertEquals("each row has its own request code", 4, requestCodes.size());
    }

    @Test
    public void paidSubscriptionRowsOpenTheirScreens() throws Exception {
        setPin();
        // Installer.paid runs before the hub is built, so the hub's first read of the billing
        // state already sees it.
        Installer.paid();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settle();

        // Same order as SUBSCRIPTION_ROWS: index i pairs a row with the screen it has to open,
        // e.g. i = 1 is frameThree and EraseDataSettingsActivity.
        List<Class<?>> screens = List.of(EmergencyPinSettingsActivity.class, EraseDataSettingsActivity.class,
                FaceDownLockSettingsActivity.class, BurglarPhotoSettingsActivity.class);
        skipLockScreen(activity);
        for (int i = 0; i < SUBSCRIPTION_ROWS.length; i++) {
            activity.findViewById(SUBSCRIPTION_ROWS[i]).performClick();
            settle();
            assertEquals(screens.get(i).getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** With a PIN set the app opens locked: the lock screen it starts is not the rows' doing. */
    private static void skipLockScreen(SettingsActivity activity) {
        // getNextStartedActivity removes the intent it returns, so the empty body is enough: the
        // loop pops intents until it gets null.
        while (shadowOf(activity).getNextStartedActivity() != null) { }
    }

    @After
    public void tearDown() throws Exception {
        // Closes the per-process databases and tears Glide down so the next test's app opens its
        // own.
        SettingsScreens.closeProcessDatabases();
    }
}
