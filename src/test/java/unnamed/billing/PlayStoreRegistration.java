package unnamed.billing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Base64;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import unnamed.NonConsumableProduct;
import unnamed.PlayBillingManager;
import unnamed.ProductCatalog;
import unnamed.SubscriptionCatalog;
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

    /**
     * Test code only: the stand-in's owner gets a lifetime purchase signed by a fresh store key,
     * and the returned manager checks purchases against that key (the app's own key never
     * verifies it).
     */
    public static PlayBillingManager addSignedLifetimePurchase(Application app, PlayStoreBillingStandIn store)
            throws GeneralSecurityException {
        KeyPair storeKey = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        String json = "{\"orderId\":\"GPA.1\",\"packageName\":\"" + app.getPackageName() + "\",\"productId\":\""
            + ((NonConsumableProduct) ProductCatalog.lifetimePurchase).getProductId()
            + "\",\"purchaseTime\":" + System.currentTimeMillis()
            + ",\"purchaseState\":0,\"purchaseToken\":\"token-1\",\"acknowledged\":true}";
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(storeKey.getPrivate());
        signature.update(json.getBytes());
        store.addOwnedPurchase("inapp", json, Base64.encodeToString(signature.sign(), Base64.NO_WRAP));
        return new PlayBillingManager(app,
            new SubscriptionCatalog().getSubscriptionPlans().getItems(),
            Base64.encodeToString(storeKey.getPublic().getEncoded(), Base64.NO_WRAP), AndroidSchedulers.mainThread(),
            10L, 1000L, 5L);
    }
}
