/*
 * Checks SubscriptionInteractor built on a BillingStateRepository, the default paywall state and a
 * fresh UiStateStore. When unpaid, canAddItems is true for 3 and false for 4, and the interactor
 * is neither active nor confirmed. With a lifetime purchase verified by the manager from
 * addSignedLifetimePurchase, there is no limit and the purchase ends up confirmed. Waiting uses a
 * polling await that re-subscribes until a value comes.
 */
package unnamed.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import androidx.test.core.app.ApplicationProvider;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubs.billing.PlayStoreBillingStandIn;
import unnamed.AccessState;
import unnamed.BillingController;
import unnamed.BillingStateRepository;
import unnamed.LicenseFlowFactory;
import unnamed.PlayBillingManager;
import unnamed.SubscriptionCatalog;
import unnamed.SubscriptionInteractor;
import unnamed.UiStateStore;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SubscriptionInteractorTest {
    private Application app;
    private PlayStoreBillingStandIn store;

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
        store = PlayStoreRegistration.install(app);
    }

    private SubscriptionInteractor interactor(BillingController controller) {
        return new SubscriptionInteractor(new BillingStateRepository(controller),
            new SubscriptionCatalog().getDefaultPaywallState(), new UiStateStore(app));
    }

    @Test
    public void unpaidFromTheStartTheFreeLimitGatesTheFifthElement() {
        BillingController controller = new LicenseFlowFactory().createLicenseFlow(
            app, new SubscriptionCatalog().getSubscriptionPlans(), AndroidSchedulers.mainThread());
        SubscriptionInteractor interactor = interactor(controller);
        assertEquals(AccessState.Unlimited.INSTANCE, await(controller.observePurchaseEvents().firstOrError()));

        // 3 still allows another item while 4 refuses, which is the fifth element being gated.
        assertTrue(await(interactor.canAddItems(3)));
        assertFalse(await(interactor.canAddItems(4)));
        assertFalse(interactor.isSubscriptionActive());
        assertFalse(interactor.isConfirmed());
    }

    @Test
    public void paidHasNoLimitAndIsRemembered() throws Exception {
        PlayBillingManager paid = PlayStoreRegistration.addSignedLifetimePurchase(app, store);
        SubscriptionInteractor interactor = interactor(paid);

        assertEquals(AccessState.NoAccess.INSTANCE,
            await(interactor.accessState().filter(s -> s != AccessState.Unlimited.INSTANCE).firstOrError()));
        assertTrue(await(interactor.canAddItems(4)));
        assertTrue(await(interactor.canAddItems(100)));
        assertTrue(interactor.isSubscriptionActive());
        // The billing thread notes the confirmation right after it publishes the state.
        assertTrue(await(Single.fromCallable(interactor::isConfirmed).filter(confirmed -> confirmed).toSingle()));
    }

    /** Waits for the result while running the main looper, where the billing library answers. */
    private static <T> T await(Single<T> single) {
        // Polls for up to 20 s; each round idles the main looper and then gives the Single 5 ms,
        // and a timeout becomes the NOTHING marker so the loop tries again.
        long deadline = System.currentTimeMillis() + 20_000L;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            // Each blockingGet subscribes anew, so the Single must give the same answer when
            // re-run; in the confirmation check a false result makes filter empty, toSingle fails,
            // and the loop retries.
            T value = single.timeout(5, java.util.concurrent.TimeUnit.MILLISECONDS).onErrorReturnItem(nothing()).blockingGet();
            if (value != NOTHING) return value;
        }
        throw new AssertionError("no answer from billing");
    }

    /**
     * A private marker that no real result can be, compared by identity.
     */
    private static final Object NOTHING = new Object();

    @SuppressWarnings("unchecked")
    private static <T> T nothing() {
        return (T) NOTHING;
    }
}
