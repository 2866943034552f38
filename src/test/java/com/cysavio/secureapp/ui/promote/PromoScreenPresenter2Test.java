/*
 * Checks the analytics events that PromoScreenPresenter2 logs when its view is attached and when
 * it is closed early. The presenter is built from working collaborators. These are a subscription
 * interactor over a billing-state repository, fed by the license flow for the catalog's plans, the
 * default paywall state and a UiStateStore; a remote-settings sync fetched on the io scheduler;
 * and an ErrorParser. The analytics logger records event names, and the view ignores every
 * callback. After attaching, the test idles the main looper and expects one event. After detach
 * and destroy it expects the second event without idling again, so that event must be logged
 * during those calls.
 */
package com.cysavio.secureapp.ui.promote;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.AnalyticsLogger;
import unnamed.BillingStateRepository;
import unnamed.ErrorCommand;
import unnamed.ErrorParser;
import unnamed.LicenseFlowFactory;
import unnamed.Product;
import unnamed.ProductCatalog;
import unnamed.PromoView;
import unnamed.RemoteSettings;
import unnamed.RemoteSettingsRepositoryImpl;
import unnamed.RemoteSettingsSource;
import unnamed.RemoteSettingsSync;
import unnamed.SubscriptionCatalog;
import unnamed.SubscriptionInteractor;
import unnamed.UiStateStore;
import unnamed.billing.PlayStoreRegistration;

/** The special offer's analytics events: opened, and closed while its countdown still runs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PromoScreenPresenter2Test {
    /**
     * Filled only by logEvent. Both checks compare the whole list, so an extra or reordered event
     * fails.
     */
    private final List<String> events = new ArrayList<>();

    @Test
    public void logsTheOpeningAndACloseBeforeTheOfferEnds() {
        Application app = ApplicationProvider.getApplicationContext();
        // Installed before the license flow is created from the same application.
        PlayStoreRegistration.install(app);
        AnalyticsLogger analytics = new AnalyticsLogger() {
            @Override public void reset() { }
            @Override public void logEvent(String eventName) { events.add(eventName); }
            @Override public void logException(Throwable throwable) { }
        };
        // The license flow and the presenter both use the main-thread scheduler, which in
        // Robolectric is the main looper idled below.
        SubscriptionInteractor subscriptions = new SubscriptionInteractor(
                new BillingStateRepository(new LicenseFlowFactory().createLicenseFlow(
                        app, new SubscriptionCatalog().getSubscriptionPlans(), AndroidSchedulers.mainThread())),
                new SubscriptionCatalog().getDefaultPaywallState(), new UiStateStore(app));
        // The offer under test is the half-year promotional subscription from the catalog.
        PromoScreenPresenter2 presenter = new PromoScreenPresenter2(subscriptions, ProductCatalog.halfYearPromoSubscription,
                new RemoteSettingsSync(new RemoteSettingsSource("http://127.0.0.1:1/none.json", Schedulers.io()),
                        new RemoteSettingsRepositoryImpl(app)),
                analytics, AndroidSchedulers.mainThread(), new ErrorParser(app, analytics));
        PromoView view = new PromoView() {
            @Override public void applyRemoteSettings(RemoteSettings settings) { }
            @Override public void showPromoteScreenRemainingSeconds(long seconds) { }
            @Override public void startPurchaseScreen(Product purchase) { }
            @Override public void showError(ErrorCommand error) { }
            @Override public void showSubscriptionPrice(String price) { }
            @Override public void closeScreen() { }
        };

        presenter.attachView(view);
        // Runs whatever attaching posted to the main thread before the first check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("present_screen_button_click"), events);

        // No idle follows, so the cancel event must be logged synchronously by detachView or
        // onDestroy.
        presenter.detachView(view);
        presenter.onDestroy();
        assertEquals(Arrays.asList("present_screen_button_click", "present_screen_purchase_cancelled"), events);
    }
}
