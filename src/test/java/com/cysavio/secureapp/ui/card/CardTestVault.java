/*
 * Builds the vault layers the card tests use, outside the app's dependency graph. In order: a
 * ContainerDatabase, a Gson with a LocalDateTime adapter, an AES crypto engine, a key store,
 * container and vault item repositories, and finally a CardRepository. The keys exist before the
 * repository is built. Under CardApp the app's own pin unlock flow loads them; otherwise this
 * class erases, creates and commits them itself. unpaid and errorParser give presenters their
 * remaining collaborators. The static io and await helpers run blocking work off the main thread
 * and pump the main looper until presenter results arrive.
 */
package com.cysavio.secureapp.ui.card;

import unnamed.AppComponentHolder;
import com.cysavio.securecard.CardApp;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.cysavio.secureapp.data.source.local.db.ContainerDatabase;
import com.cysavio.secureapp.data.util.DateTimeConverter;
import com.cysavio.securecard.Installer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.threeten.bp.LocalDateTime;

import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import unnamed.AesCryptoEngine;
import unnamed.AnalyticsLogger;
import unnamed.BillingStateRepository;
import unnamed.CardRepository;
import unnamed.ContainerRepository;
import unnamed.CryptoEngine;
import unnamed.DestinationMapper;
import unnamed.ElementFlagsStorage;
import unnamed.ElementItemConverter;
import unnamed.ErrorParser;
import unnamed.ItemMapper;
import unnamed.ItemSerializer;
import unnamed.LicenseFlowFactory;
import unnamed.LocalKeyStore;
import unnamed.MetaSortRepository;
import unnamed.PaymentSystemsLoader;
import unnamed.PinCipherManager;
import unnamed.PreferenceStore;
import unnamed.SecureItemMapper;
import unnamed.SecuritySettingsStore;
import unnamed.SubscriptionCatalog;
import unnamed.SubscriptionInteractor;
import unnamed.UiStateStore;
import unnamed.VaultItemRepository;
import unnamed.billing.PlayStoreRegistration;

/** The card store as the graph builds it, over a fresh unlocked vault, for the card screens' tests. */
public final class CardTestVault {
    /**
     * Public so tests can reach each layer directly, for example reading raw container rows or
     * saving cards through repository.
     */
    public final Context context;
    public final ContainerRepository container;
    public final CardRepository repository;
    public final VaultItemRepository vault;
    public final LocalKeyStore keys;

    public CardTestVault(Context context) {
        this.context = context;
        ContainerDatabase db = ContainerDatabase.getDatabase(context);
        // The DateTimeConverter adapter lets Gson handle LocalDateTime fields. The same Gson is
        // shared by the settings store, the converters and the sort repository.
        Gson gson = new GsonBuilder().registerTypeAdapter(LocalDateTime.class, new DateTimeConverter()).create();
        CryptoEngine crypto = new AesCryptoEngine();
        // Runs before either branch below loads or creates keys.
        Installer.installDeviceKeyStore();
        // Under CardApp the app's cipher manager lives from the start: the keys are made as the
        // start screen makes them, before this helper's own objects read them.
        boolean appMadeKeys = context instanceof CardApp;
        // The check is on the context's class: the activity tests pass the app Installer starts,
        // while the presenter test passes a plain Application.
        if (appMadeKeys) {
            // Runs the app component's own key loading and blocks until it completes. The
            // LocalKeyStore built next then finds keys already made.
            io(() -> { AppComponentHolder.getAppComponent().getPinUnlockFlow().loadKeys().blockingAwait(); return true; });
        }
        keys = new LocalKeyStore(db, db.getFirstDao(),
                new SecuritySettingsStore(context, gson, new DestinationMapper()),
                new PinCipherManager(context, new PreferenceStore(context), crypto), crypto);
        container = new ContainerRepository(context, new SecureItemMapper());
        ElementFlagsStorage flags = new ElementFlagsStorage(context);
        // Cleared before the flags object is handed to VaultItemRepository below.
        flags.setEraseData(false);
        vault = new VaultItemRepository(container, keys, crypto, Schedulers.io(), flags,
                new ElementItemConverter(gson, crypto), new ItemSerializer(gson, crypto), new ItemMapper(gson, crypto));
        if (!appMadeKeys) {
            // No app made keys here, so the store is wiped, new keys are created and then
            // committed, all in one blocking io call. Only after this can cards be encrypted.
            io(() -> { keys.eraseData(); keys.createKeys(null); keys.commitKeys(); return true; });
        }
        // Built last, once keys exist. The "Card" string is passed through as given.
        repository = new CardRepository(vault, new MetaSortRepository(gson, container, keys, crypto),
                new PaymentSystemsLoader(context), "Card");
    }

    /** The premium check over the Play Store stand-in: unpaid. */
    public SubscriptionInteractor unpaid() {
        // Casts the context to Application, so a non-Application context fails here with a
        // ClassCastException. Each call registers billing again and builds a new interactor.
        PlayStoreRegistration.install((Application) context);
        return new SubscriptionInteractor(new BillingStateRepository(new LicenseFlowFactory()
                .createLicenseFlow(context, new SubscriptionCatalog().getSubscriptionPlans(), AndroidSchedulers.mainThread())),
                new SubscriptionCatalog().getDefaultPaywallState(), new UiStateStore(context));
    }

    /**
     * The analytics logger given to the parser ignores every call, so parsing errors in tests
     * records nothing.
     */
    public ErrorParser errorParser() {
        return new ErrorParser(context, new AnalyticsLogger() {
            @Override public void reset() { }
            @Override public void logEvent(String eventName) { }
            @Override public void logException(Throwable throwable) { }
        });
    }

    /**
     * Wraps the call in a Single, subscribes on the io scheduler and blocks the caller until the
     * value arrives. A thrown exception resurfaces from blockingGet. RxJava 2 refuses a null
     * result, which is why callers with nothing to return end with return true.
     */
    public static <T> T io(Callable<T> call) {
        return Single.fromCallable(call).subscribeOn(Schedulers.io()).blockingGet();
    }

    /** Runs the main looper, where the presenters' results land, until the condition holds. */
    public static void await(BooleanSupplier condition) {
        // A 20-second budget, counted from the first call.
        long deadline = System.currentTimeMillis() + 20_000L;
        while (!condition.getAsBoolean()) {
            // Checked before every idle round. A condition that never holds fails the test with
            // "timed out" about 20 seconds in.
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep gives io threads time to post their results between idle rounds.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // The helper cannot throw checked exceptions, so an interrupt becomes a test
                // failure.
                throw new AssertionError(e);
            }
        }
    }
}
