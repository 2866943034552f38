package com.cysavio.secureapp.ui.promote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.cysavio.secureapp.R;
import com.cysavio.securecard.Installer;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import stubs.billing.PlayStoreBillingStandIn;
import unnamed.billing.PlayStoreRegistration;

/** The special offer from the main screen's present: the store's price, the offer's countdown, a buy that ends unpaid. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PromoScreenActivity2Test {

    @Test
    public void showsPriceAndCountdownAndBuyingLeavesItOpenUnpaid() throws Exception {
        Application app = Installer.startApp();
        PlayStoreRegistration.install(app);
        PromoScreenActivity2 activity = Robolectric.buildActivity(PromoScreenActivity2.class).setup().get();
        settle();

        assertEquals(app.getString(R.string.subs_special2_body2, PlayStoreBillingStandIn.PRICE), text(activity, R.id.tvPriceLabel));
        assertEquals(app.getString(R.string.paid_subscription_button), text(activity, R.id.btnSubscribe));
        // A day-long offer, started by this first showing.
        assertTrue(text(activity, R.id.tvTimer), text(activity, R.id.tvTimer).matches("2[34]:[0-5]\\d:[0-5]\\d"));

        activity.findViewById(R.id.btnSubscribe).performClick();
        settle();
        // The stand-in refuses the buy intent; the billing flow reports it in a toast.
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
    }

    @After
    public void tearDown() throws Exception {
        settle();
        Installer.forgetDatabases();
    }

    private static String text(PromoScreenActivity2 activity, int id) {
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
