/*
 * Checks which notification type the presenter settles on, given the stored notification states, a
 * billing flow, the vault's contents and whether keys exist. setUp erases the key store's data and
 * clears the notification table. It then stores the burglar-photo and trial states as hidden, so
 * each test adds only the states it is about. The presenter reads the list through Stoppable,
 * whose stream ends when the stop subject completes after each test. selectedOnceSettled ignores
 * every other emitted type and waits for the expected one.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.LocalKeyStoreTest.io;

import android.app.Application;
import android.content.Context;
import androidx.test.core.app.ApplicationProvider;
import com.cysavio.secureapp.data.source.local.db.ContainerDatabase;
import com.cysavio.secureapp.ui.card.CardTestVault;
import com.cysavio.securecard.Installer;
import com.google.gson.Gson;
import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.CompletableSubject;
import java.util.List;
import io.reactivex.schedulers.Schedulers;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.billing.PlayStoreRegistration;

/** Which prompt the main screen gets, through the stored notification states, billing, vault and keys. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationsPresenterTest {
    private NotificationRepositoryImpl notifications;
    private NotificationsPresenter presenter;

    @Before
    public void setUp() {
        // The device key store is installed before LocalKeyStore and PinCipherManager are built on
        // it.
        Installer.installDeviceKeyStore();
        Application app = ApplicationProvider.getApplicationContext();
        PlayStoreRegistration.install(app);
        ContainerDatabase db = ContainerDatabase.getDatabase(app);
        CryptoEngine crypto = new AesCryptoEngine();
        LocalKeyStore keys = new LocalKeyStore(db, db.getFirstDao(), new SecuritySettingsStore(app, new Gson(), new DestinationMapper()),
                new PinCipherManager(app, new PreferenceStore(app), crypto), crypto);
        // Erasing leaves the vault without keys; the first test relies on this to get the set-PIN
        // prompt.
        io(() -> { keys.eraseData(); return true; });
        VaultItemRepository vault = new VaultItemRepository(new ContainerRepository(app, new SecureItemMapper()), keys,
                crypto, Schedulers.io(), new ElementFlagsStorage(app), null, null, null);
        notifications = new NotificationRepositoryImpl(new NotificationRepository(app, new AddressMapper()));
        // The table is cleared before the two hidden states are written, so no state left from
        // another test can compete for the prompt.
        notifications.clearAll().subscribeOn(Schedulers.io()).blockingAwait();
        hidden(NotificationState.Type2.BURGLAR_PHOTO_CREATED);
        hidden(NotificationState.Type2.TRIAL_SUBSCRIPTION);
        BillingController billing = new LicenseFlowFactory().createLicenseFlow(
                app, new SubscriptionCatalog().getSubscriptionPlans(), AndroidSchedulers.mainThread());
        presenter = new NotificationsPresenter(new Stoppable(notifications), new SyncSettingsStorage(app),
                new BillingStateRepository(billing), vault, keys);
    }

    @After
    public void stopPresenter() {
        // Completing the subject ends, through takeUntil, every list stream that Stoppable handed
        // out, so the presenter stops writing once the test is over.
        stop.onComplete();
    }

    private final CompletableSubject stop = CompletableSubject.create();

    /** The repository with its list stream ending after the test, so the presenter writes no more. */
    private class Stoppable implements NotificationRepository2 {
        private final NotificationRepository2 repository;

        Stoppable(NotificationRepository2 repository) {
            this.repository = repository;
        }

        /**
         * Only this stream is cut by stop; single reads and writes go straight to the wrapped
         * repository.
         */
        @Override public Flowable<List<NotificationState>> getAllNotifications() {
            return repository.getAllNotifications().takeUntil(stop.toFlowable());
        }
        @Override public Single<OptionalValue<NotificationState>> getByType(NotificationState.Type2 type) {
            return repository.getByType(type);
        }
        @Override public Completable saveNotification(NotificationState notification) {
            return repository.saveNotification(notification);
        }
        @Override public Completable deleteByType(NotificationState.Type2 type) {
            return repository.deleteByType(type);
        }
        @Override public Completable clearAll() {
            return repository.clearAll();
        }
    }

    /**
     * Stores the type as not visible, with every count zero and the current time.
     */
    private void hidden(NotificationState.Type2 type) {
        save(new NotificationState(type, false, 0, 0, 0, 0, org.threeten.bp.LocalDateTime.now()));
    }

    private void save(NotificationState state) {
        notifications.saveNotification(state).subscribeOn(Schedulers.io()).blockingAwait();
    }

    /**
     * Fails with a timeout error if the expected type does not appear within ten seconds. A
     * successful return therefore always equals the argument.
     */
    private NotificationState.Type2 selectedOnceSettled(NotificationState.Type2 expected) {
        return presenter.observeSelectedType().filter(type -> type == expected)
                .timeout(10, TimeUnit.SECONDS).blockingFirst();
    }

    @Test
    public void withoutKeysTheSetPinPromptShowsOnceRateAppWasAnsweredThreeTimes() {
        // "Not now" twice and opened once: the rate prompt stays away, no keys → set a PIN.
        save(new NotificationState(NotificationState.Type2.RATE_APP, true, 1, 0, 2, 1, org.threeten.bp.LocalDateTime.now()));
        assertEquals(NotificationState.Type2.SET_PIN_CODE, selectedOnceSettled(NotificationState.Type2.SET_PIN_CODE));
    }

    @Test
    public void rateAppOutranksTheSetPinPromptBelowThreeAnswers() {
        // This state matches the previous test's except for the fifth argument, 1 here instead of
        // 2. With it, the rate prompt wins over the set-PIN prompt even though there are still no
        // keys.
        save(new NotificationState(NotificationState.Type2.RATE_APP, true, 1, 0, 1, 1, org.threeten.bp.LocalDateTime.now()));
        assertEquals(NotificationState.Type2.RATE_APP, selectedOnceSettled(NotificationState.Type2.RATE_APP));
    }

    @Test
    public void subscribeOfferShowsUnpaidWithItemsStoredAndNotNowHidesItForADay() throws Exception {
        // The card vault brings its own context, vault and keys; saving one card gives the
        // presenter a stored item to see.
        CardTestVault vault = new CardTestVault(ApplicationProvider.getApplicationContext());
        CardModel card = new CardModel("", "Visa");
        card.setNumber("4111111111111111");
        CardTestVault.io(() -> { vault.repository.saveCard(card).blockingAwait(); return true; });
        // Rate-app is hidden so that it does not outrank the subscribe offer.
        hidden(NotificationState.Type2.RATE_APP);
        // Replaces the presenter from setUp with one built on the card vault's context, vault and
        // keys, plus a new billing flow.
        presenter = new NotificationsPresenter(new Stoppable(notifications), new SyncSettingsStorage(vault.context),
                new BillingStateRepository(new LicenseFlowFactory().createLicenseFlow(vault.context,
                        new SubscriptionCatalog().getSubscriptionPlans(), AndroidSchedulers.mainThread())), vault.vault, vault.keys);
        assertEquals(NotificationState.Type2.SUBSCRIBE_OFFER, selectedOnceSettled(NotificationState.Type2.SUBSCRIBE_OFFER));

        // Selecting the offer should store it as not visible; the stream below waits up to ten
        // seconds for a list that shows this.
        presenter.selectType(NotificationState.Type2.SUBSCRIBE_OFFER);
        notifications.getAllNotifications().subscribeOn(Schedulers.io()).filter(list -> list.stream().anyMatch(n ->
                n.getNotificationType() == NotificationState.Type2.SUBSCRIBE_OFFER && !n.getVisible()))
                .timeout(10, TimeUnit.SECONDS).blockingFirst();
        // reset() makes the presenter choose again, and the sleep gives it half a second to do so.
        // With the offer just hidden, its first emission must then be NO_NOTIFICATION.
        presenter.reset();
        Thread.sleep(500);
        assertEquals(NotificationState.Type2.NO_NOTIFICATION, presenter.observeSelectedType().blockingFirst());
    }
}
