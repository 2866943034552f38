package unnamed.billing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import stubs.billing.PlayStoreBillingStandIn;

/**
 * Routes the Play Billing library's bind (action InAppBillingService.BIND, package
 * com.android.vending) to the Play Store stand-in under Robolectric. Without it the library finds
 * no billing service (BILLING_UNAVAILABLE) and keeps retrying.
 */
public final class PlayStoreRegistration {
    private PlayStoreRegistration() {
    }

    public static PlayStoreBillingStandIn install(Application app) {
        PlayStoreBillingStandIn store = new PlayStoreBillingStandIn();
        ComponentName component = new ComponentName(
            PlayStoreBillingStandIn.PLAY_STORE_PACKAGE, PlayStoreBillingStandIn.class.getName());
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(component);
        shadowOf(app.getPackageManager())
            .addIntentFilterForService(component, new IntentFilter(PlayStoreBillingStandIn.BIND_ACTION));
        Intent bind = new Intent(PlayStoreBillingStandIn.BIND_ACTION)
            .setPackage(PlayStoreBillingStandIn.PLAY_STORE_PACKAGE)
            .setComponent(component);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, component, store.asBinder());
        return store;
    }
}
