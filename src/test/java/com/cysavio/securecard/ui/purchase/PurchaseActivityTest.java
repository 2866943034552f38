package com.cysavio.securecard.ui.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.cysavio.securecard.Installer;
import com.cysavio.securecard.R;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import stubs.billing.PlayStoreBillingStandIn;
import unnamed.AccessState;
import unnamed.AppComponentHolder;
import unnamed.billing.PlayStoreRegistration;

/** The paywall started under CardApp, against the Play Store stand-in (which answers unpaid). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PurchaseActivityTest {
    private PurchaseActivity activity;

    @Before
    public void setUp() throws Exception {
        Application app = Installer.startApp();
        PlayStoreRegistration.install(app);
        activity = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
        settle();
    }

    @Test
    public void showsTheStorePrices() {
        assertEquals(PlayStoreBillingStandIn.PRICE, text(R.id.tvMonthlyPrice));
        assertEquals(PlayStoreBillingStandIn.PRICE, text(R.id.tv6MonthPrice));
        assertEquals(PlayStoreBillingStandIn.PRICE, text(R.id.tvLifetimePrice));
        assertEquals("6 months", text(R.id.tvPeriod6Month));
    }

    /** The loopback settings file (stubs/remote-settings/config.json) styles the trial labels. */
    @Test
    public void servedSettingsStyleTheTrialLabels() {
        float sp = activity.getResources().getDisplayMetrics().scaledDensity;
        assertEquals(12.5f * sp, ((TextView) activity.findViewById(R.id.tvTrial)).getTextSize(), 0.01f);
        assertEquals(16f * sp, ((TextView) activity.findViewById(R.id.btnTrialSubscribe)).getTextSize(), 0.01f);
    }

    @Test
    public void buyingLeavesTheAppUnpaid() throws Exception {
        activity.findViewById(R.id.btnLifetimeSubscribe).performClick();
        settle();
        // The stand-in refuses the buy intent; the billing flow reports it in a toast.
        assertEquals(1, ShadowToast.shownToastCount());

        AtomicReference<AccessState> state = new AtomicReference<>();
        AppComponentHolder.getAppComponent().getBillingController().observePurchaseEvents()
            .firstElement().subscribe(state::set);
        settle();
        assertEquals(AccessState.Unlimited.INSTANCE, state.get());
        assertFalse(activity.isFinishing());
    }

    /**
     * The notifications database is one instance per process, and the graph's prompt state keeps
     * writing to it; closed and forgotten here, so the next test opens a fresh one.
     */
    @After
    public void tearDown() throws Exception {
        settle();
        Installer.forgetDatabases();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs the main looper for a second of real time, where the billing library's answers land. */
    private static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 1000L;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
