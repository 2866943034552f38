/*
 * Each test starts the app, empties the vault database, sets PIN 1234, locks the app and opens
 * PinActivity, so each test begins on a locked lock screen. type clicks the digit buttons by
 * indexing an id array, and settle pumps the main looper with short sleeps so that work on
 * background schedulers can post its results back. The tests then check the outcome through
 * several sources: the lock interactor, the activity's finishing flag, started intents, the
 * settings store, and the files or database rows that the unlock or failure paths leave behind.
 */
package com.cysavio.secureapp.ui.common.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import android.app.AlertDialog;

import androidx.recyclerview.widget.RecyclerView;

import com.cysavio.secureapp.R;
import com.cysavio.secureapp.ui.card.CardTestVault;
import com.cysavio.securecard.ui.main.MainScreenActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.cysavio.secureapp.data.source.local.db.ContainerDatabase;
import com.cysavio.secureapp.data.source.local.db.security.SecurityDatabase;
import com.cysavio.secureapp.ui.common.lock.pinpad.ResetPinDialogActivity;
import com.cysavio.securecard.Installer;
import com.cysavio.securecard.ui.start.StartActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;
import org.threeten.bp.LocalDateTime;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.TestSubscriber;
import unnamed.AppComponentHolder;
import unnamed.BurglarRecord;
import unnamed.BurglarRecordRepository;
import unnamed.CardModel;
import unnamed.DiscountCard;
import unnamed.NotificationState;
import unnamed.PinUnlockFlow;
import unnamed.SecurityDatabaseKtKt;
import unnamed.SharedPreferencesSettings;

/** The lock screen under CardApp, with the PIN 1234 set and the app locked. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PinActivityTest {
    private Application app;
    private PinUnlockFlow lock;
    private PinActivity activity;

    @Before
    public void setUp() throws Exception {
        app = Installer.startApp();
        // The vault's database is one instance per process: emptied as on a new install.
        Completable.fromAction(ContainerDatabase.getDatabase(app)::clearAllTables).subscribeOn(Schedulers.io()).blockingAwait();
        lock = AppComponentHolder.getAppComponent().lockInteractor();
        lock.loadKeys().blockingAwait();
        lock.changePin(null, "1234").blockingAwait();
        // The app is locked before the activity is built, so the screen opens in the locked state.
        lock.lock();
        activity = Robolectric.buildActivity(PinActivity.class).setup().get();
        settle();
    }

    @After
    public void tearDown() throws Exception {
        settle();
        Installer.forgetDatabases();
    }

    /**
     * ids[c - '0'] maps the characters '0' to '9' onto button0 to button9.
     */
    private void type(String digits) throws InterruptedException {
        int[] ids = {R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5,
                R.id.button6, R.id.button7, R.id.button8, R.id.button9};
        for (char c : digits.toCharArray()) activity.findViewById(ids[c - '0']).performClick();
        settle();
    }

    /**
     * Thirty passes, each an idle plus a 10 ms sleep, make about 300 ms per settle.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void theRightPinUnlocksAndCloses() throws Exception {
        assertTrue(lock.isAuthorizationNeeded());
        type("1234");
        assertFalse(lock.isAuthorizationNeeded());
        assertTrue(activity.isFinishing());
    }

    /**
     * A new start with a PIN: the main screen is paused and stopped behind the lock screen; the
     * right PIN brings it back with the stored payment and discount cards.
     */
    @Test
    public void theRightPinShowsTheStoredCardsOnTheMainScreen() throws Exception {
        assertTrue(lock.isPinValid("1234"));
        CardModel card = new CardModel("", "First Visa");
        card.setNumber("4111111111111111");
        AppComponentHolder.getAppComponent().getCardRepository().saveCard(card).subscribeOn(Schedulers.io()).blockingAwait();
        AppComponentHolder.getAppComponent().getDiscountCardsInteractor().upsertCard(new DiscountCard("", LocalDateTime.now(),
                null, 0L, "Bakery", LocalDateTime.now(), "123", null, null, false, "key", null, 0L, null, 0L, null, null))
                .blockingAwait();
        // Locks again after saving, so opening the main screen brings up the lock screen over it.
        lock.lock();

        // The lifecycle is stepped by hand around the cover: main is set up, the lock screen is
        // built from the intent main started, and main is paused before that build and stopped
        // after it.
        ActivityController<MainScreenActivity> main = Robolectric.buildActivity(MainScreenActivity.class).setup();
        settle();
        Intent cover = shadowOf(app).getNextStartedActivity();
        assertEquals(PinActivity.class.getName(), cover.getComponent().getClassName());
        main.pause();
        ActivityController<PinActivity> lockScreen = Robolectric.buildActivity(PinActivity.class, cover).setup();
        main.stop();
        activity = lockScreen.get();
        type("1234");
        assertTrue(activity.isFinishing());
        // After unlocking, the lock screen pauses before main restarts and resumes, and it is
        // stopped and destroyed only after that.
        lockScreen.pause();
        main.restart().resume();
        lockScreen.stop().destroy();

        // tvCardName on the first tab shows the payment card; switching to the discount tab then
        // reads that list's title view.
        assertEquals("First Visa", shownTitle(main.get(), R.id.tvCardName));
        ((BottomNavigationView) main.get().findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.menu_discount_cards);
        assertEquals("Bakery", shownTitle(main.get(), R.id.title));
    }

    /** The title of the tab's one card, once it shows. */
    private static String shownTitle(MainScreenActivity main, int titleId) {
        // A one-element array lets the polling lambda hand back the view it found.
        TextView[] title = new TextView[1];
        CardTestVault.await(() -> {
            RecyclerView list = main.findViewById(R.id.recyclerView);
            list.measure(0, 0);
            // Each poll measures and lays out the list so its rows are created, and exactly one
            // row must show before the title is read.
            list.layout(0, 0, 1000, 10000);
            title[0] = list.isShown() && list.getChildCount() == 1 ? list.getChildAt(0).findViewById(titleId) : null;
            return title[0] != null;
        });
        return title[0].getText().toString();
    }

    /** API 28+: BiometricPrompt over the platform's prompt (Robolectric's stand-in answers it). */
    @Test
    public void anAcceptedFingerprintUnlocksAndCloses() throws Exception {
        // The screen opened in setUp has already shown the prompt.
        assertNotNull("the lock screen asks for a fingerprint", ShadowBiometricPrompt.getCurrentPrompt());
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        // Up to 20 settles, about 6 s, wait for the unlock and stop early once it lands.
        for (int i = 0; i < 20 && lock.isAuthorizationNeeded(); i++) settle();
        assertFalse(lock.isAuthorizationNeeded());
        assertTrue(activity.isFinishing());
    }

    /** The settings' fingerprint switch: off, the lock screen asks no fingerprint; erase after failures stays as it was. */
    @Test
    public void fingerprintOffAsksForThePinOnly() throws Exception {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fingerprintIcon).getVisibility());
        assertTrue(lock.isPinValid("1234"));
        lock.disableFingerprint().blockingAwait();
        assertFalse(lock.isFingerprintEnabled());
        // Turning the fingerprint off leaves erase-after-failures off, as it was.
        assertFalse(new SharedPreferencesSettings(activity).isEraseDataEnabled());
        lock.lock();
        // A new lock screen is built after the change so the icon check sees the new setting.
        activity = Robolectric.buildActivity(PinActivity.class).setup().get();
        settle();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.fingerprintIcon).getVisibility());
        lock.enableFingerprint().blockingAwait();
        assertTrue(lock.isFingerprintEnabled());
    }

    @Test
    public void aWrongPinShowsTheFailedAttempts() throws Exception {
        // The failure count is kept and shown only with erase-after-failures on, so it is switched
        // on before the wrong PIN.
        new unnamed.SharedPreferencesSettings(activity).setEraseDataEnabled(true);
        type("0000");
        TextView attempts = activity.findViewById(R.id.attemptsText);
        assertEquals(View.VISIBLE, attempts.getVisibility());
        // One wrong four-digit PIN counts as one failure.
        assertEquals("Failed attempts: 1", attempts.getText().toString());
        // The shadow view's animation list is non-empty once the pin view has been animated.
        assertFalse("the dots shake", shadowOf((android.view.View) activity.findViewById(R.id.pinView)).getAnimations().isEmpty());
        assertFalse(activity.isFinishing());
        assertTrue(lock.isAuthorizationNeeded());
    }

    @Test
    public void theTenthFailureErasesThroughTheStartScreen() throws Exception {
        SharedPreferencesSettings settings = new SharedPreferencesSettings(activity);
        settings.setEraseDataEnabled(true);
        // Nine recorded failures, so the next wrong PIN is the tenth.
        settings.setFailedEnterAttempts(9);
        // The screen reads the count when it opens.
        activity = Robolectric.buildActivity(PinActivity.class).setup().get();
        settle();
        type("0000");
        // The erase is handed to StartActivity through the erase_data_arg extra, and the lock
        // screen finishes.
        Intent start = shadowOf(activity).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), start.getComponent().getClassName());
        assertTrue(start.getBooleanExtra("erase_data_arg", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aWrongPinWithBurglarPhotosOnTakesAPhoto() throws Exception {
        // Camera permission is granted so the photo can be taken.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        new SharedPreferencesSettings(activity).setBurglarPhotoEnabled(true);
        // The subscription starts before typing so the BURGLAR_PHOTO_CREATED notice is caught when
        // it is emitted.
        TestSubscriber<NotificationState.Type2> prompt =
                AppComponentHolder.getAppComponent().getFieldStateHolder().observeSelectedType().test();
        type("0000");
        File folder = AppComponentHolder.getAppComponent().getFileStorage().getBurglarPhotosFolder();
        // Up to 100 settles, about 30 s, wait for the notice, which the test takes as the sign
        // that the photo was saved.
        for (int i = 0; i < 100 && !prompt.values().contains(NotificationState.Type2.BURGLAR_PHOTO_CREATED); i++) settle();

        File[] photos = folder.listFiles();
        assertEquals(1, photos.length);
        byte[] jpeg = Files.readAllBytes(photos[0].toPath());
        // %02x on a Byte prints it unsigned, so the bytes 0xFF and 0xD8 read "ffd8".
        assertEquals("a JPEG", "ffd8", String.format("%02x%02x", jpeg[0], jpeg[1]));
        // A separate SecurityDatabase is built to read the records and is closed once they are
        // read.
        SecurityDatabase db = SecurityDatabaseKtKt.buildSecurityDatabase(app);
        List<BurglarRecord> records = new BurglarRecordRepository(db.getSecurityDao()).observeRecords()
                .subscribeOn(Schedulers.io()).blockingFirst();
        db.close();
        assertEquals(1, records.size());
        // The record refers to the saved photo by its file name.
        assertEquals(photos[0].getName(), records.get(0).getFileName());
        assertTrue(prompt.values().contains(NotificationState.Type2.BURGLAR_PHOTO_CREATED));
    }

    /** Forgot PIN: the master password (chosen for sync) unlocks, the PIN and its flags go. */
    @Test
    public void theMasterPasswordUnlocksAForgottenPin() throws Exception {
        assertTrue(lock.isPinValid("1234"));
        // An empty old password sets the master password.
        AppComponentHolder.getAppComponent().getElementSource().changePassword("", "master", false).blockingAwait();
        lock.lock();
        SharedPreferencesSettings settings = new SharedPreferencesSettings(activity);
        settings.setEraseDataEnabled(true);
        // Both flags are set here so the test can see the reset clear them.
        settings.setLockDelayEnabled(true);
        activity = Robolectric.buildActivity(PinActivity.class).setup().get();
        settle();
        View forgot = activity.findViewById(R.id.forgotPinButton);
        assertEquals(View.VISIBLE, forgot.getVisibility());
        forgot.performClick();
        settle();

        // Forgot PIN shows an AlertDialog with an input field, and it is the latest dialog shown.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input)).setText("master");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 20 && lock.isAuthorizationNeeded(); i++) settle();
        assertFalse(lock.isAuthorizationNeeded());
        // The master-password path removes the PIN altogether, not only the lock.
        assertFalse(lock.hasPin());
        assertFalse(settings.isEraseDataEnabled());
        assertFalse(settings.isLockDelayEnabled());
        Intent notice = shadowOf(activity).getNextStartedActivity();
        // The next screen started is ResetPinDialogActivity, and the lock screen finishes.
        assertEquals(ResetPinDialogActivity.class.getName(), notice.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backLeavesTheApp() {
        // Back finishes the lock screen instead of uncovering the screen behind it.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
