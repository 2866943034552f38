/*
 * Drives the BillingController from LicenseFlowFactory against the PlayStoreBillingStandIn service
 * that setUp registers through PlayStoreRegistration. It checks the unpaid start, catalog prices,
 * that purchases count only with a matching signature, and state read back from
 * billing_preferences. Throughout these tests, AccessState.Unlimited is the unpaid answer,
 * NoAccess the lifetime purchase, and Limited a subscription still running. Each test builds its
 * own controller and reads results through await, which pumps the main looper until the Single
 * answers.
 */
package unnamed.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import androidx.test.core.app.ApplicationProvider;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;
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
import unnamed.Product;
import unnamed.SubscriptionCatalog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BillingControllerTest {
    private Application app;
    private PlayStoreBillingStandIn store;

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
        // Registers the billing service binding before any controller is built, so the library's
        // bind reaches this store.
        store = PlayStoreRegistration.install(app);
    }

    private BillingController controller() {
        return new LicenseFlowFactory().createLicenseFlow(
            app, new SubscriptionCatalog().getSubscriptionPlans(), AndroidSchedulers.mainThread());
    }

    @Test
    public void startsUnpaid() {
        BillingController controller = controller();
        // Three views agree that nothing is owned: the first purchase event, observeSubscribed,
        // and a BillingStateRepository built on the same controller.
        assertEquals(AccessState.Unlimited.INSTANCE, await(controller.observePurchaseEvents().firstOrError()));
        assertFalse(await(controller.observeSubscribed()));
        assertEquals(AccessState.Unlimited.INSTANCE,
            await(new BillingStateRepository(controller).getPurchaseState().firstOrError()));
    }

    @Test
    public void listsPricesOfCatalogProducts() {
        BillingController controller = controller();
        for (Product product : new SubscriptionCatalog().getSubscriptionPlans().getItems()) {
            // Each catalog product gets the one PRICE the store answers with.
            assertEquals(PlayStoreBillingStandIn.PRICE, await(controller.getPrice(product)));
        }
    }

    @Test
    public void purchaseUnlocksOnlyWithValidSignature() throws Exception {
        // The purchase goes into the same store controller() binds to, so both managers see the
        // same owned item and only the verifying key differs.
        PlayBillingManager signedFor = PlayStoreRegistration.addSignedLifetimePurchase(app, store);

        // The app's licensing key did not sign it: still unpaid.
        assertEquals(AccessState.Unlimited.INSTANCE, await(controller().observePurchaseEvents().firstOrError()));
        // Checked against the key that signed it, the same purchase unlocks.
        assertEquals(AccessState.NoAccess.INSTANCE, await(signedFor.observePurchaseEvents().firstOrError()));
    }

    @Test
    public void cachedLifetimePurchaseIsReadBack() {
        // A cached purchase_info of 0 with no purchase_time reads as a lifetime purchase,
        // NoAccess, although the store holds no owned item.
        prefs().edit().putLong("purchase_info", 0L).commit();
        assertEquals(AccessState.NoAccess.INSTANCE, await(controller().observePurchaseEvents().firstOrError()));
    }

    @Test
    public void cachedSubscriptionIsReadBackUntilItExpires() {
        // purchase_info holds the duration in ms; with purchase_time one second ago, expiry is
        // purchaseTime + 60000, about 59 s ahead, so the state is Limited with that date and
        // duration.
        long duration = 60_000L;
        long purchaseTime = System.currentTimeMillis() - 1_000L;
        prefs().edit().putLong("purchase_info", duration).putLong("purchase_time", purchaseTime).commit();
        assertEquals(new AccessState.Limited(new Date(purchaseTime + duration), duration),
            await(controller().observePurchaseEvents().firstOrError()));

        // Moving purchase_time back by the duration puts expiry at now minus 1000 ms, in the past,
        // so the cached subscription no longer counts.
        prefs().edit().putLong("purchase_time", purchaseTime - duration).commit();
        assertEquals(AccessState.Unlimited.INSTANCE, await(controller().observePurchaseEvents().firstOrError()));
    }

    private android.content.SharedPreferences prefs() {
        return app.getSharedPreferences("billing_preferences", Context.MODE_PRIVATE);
    }

    /** Waits for the result while running the main looper, where the billing library answers. */
    @SuppressWarnings("unchecked")
    private static <T> T await(Single<T> single) {
        AtomicReference<Object> result = new AtomicReference<>();
        // Errors land in the same slot as values; a Throwable is told apart after the loop.
        Disposable disposable = single.subscribe(result::set, result::set);
        // Gives the library up to 20 s, idling the main looper about every 5 ms so callbacks
        // posted there run.
        long deadline = System.currentTimeMillis() + 20_000L;
        // RxJava never emits null, so null means no answer yet.
        while (result.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Disposed on every path, so an answer arriving after the deadline goes nowhere.
        disposable.dispose();
        if (result.get() == null) throw new AssertionError("no answer from billing");
        // An error from the Single fails the test with it as the cause.
        if (result.get() instanceof Throwable) throw new AssertionError((Throwable) result.get());
        return (T) result.get();
    }
}
