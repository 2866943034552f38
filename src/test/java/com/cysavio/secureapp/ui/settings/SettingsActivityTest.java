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
import org.robolectric.shadows.ShadowDialog;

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

/** The settings hub: its rows, a row opening its screen, and the subscription gate while unpaid. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SettingsActivityTest {

    @Before
    public void setUp() throws Exception {
        Installer.startApp();
    }

    @Test
    public void showsRowsAndOpensTheLockDelayScreenOnceAPinIsSet() throws Exception {
        Installer.installDeviceKeyStore();
        // The container database is one per process: an earlier test's keys are erased first.
        Context context = ApplicationProvider.getApplicationContext();
        ContainerDatabase db = ContainerDatabase.getDatabase(context);
        LocalKeyStore keys = new LocalKeyStore(db, db.getFirstDao(),
                new SecuritySettingsStore(context, new Gson(), new DestinationMapper()),
                new PinCipherManager(context, new PreferenceStore(context), new AesCryptoEngine()), new AesCryptoEngine());
        Completable.fromAction(keys::eraseData).subscribeOn(Schedulers.io()).blockingAwait();
        PinUnlockFlow pin = AppComponentHolder.getAppComponent().getPinUnlockFlow();
        pin.loadKeys().blockingAwait();
        pin.changePin(null, "1234").blockingAwait();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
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
    public void unpaidBurglarRowOpensThePaywall() throws Exception {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settle();

        activity.findViewById(R.id.contentFrame).performClick();
        settle();
        // Not the burglar screen: the subscription dialog, whose positive button opens the paywall.
        assertNull(shadowOf(activity).getNextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PurchaseActivity.class.getName(), started.getComponent().getClassName());
    }

    @After
    public void tearDown() throws Exception {
        SettingsScreens.closeProcessDatabases();
    }
}
