/*
 * STAND-IN, not app code: the Google Play Store's billing service, i.e. the device side that the Play
 * Billing library 4.0.0 binds to (action com.android.vending.billing.InAppBillingService.BIND in
 * package com.android.vending). There is no Play Store under Robolectric, so this object answers the
 * library's binder interface in-process (IInAppBillingService, which the AAR carries obfuscated as
 * com.google.android.gms.internal.play_billing.zzd). It answers as a store account that has bought
 * nothing:
 *  - billing is supported (every API version the library asks about);
 *  - no purchases are owned and the purchase history is empty, so the app stays unpaid;
 *  - every sku asked for is listed, with the fixed price PRICE;
 *  - launching a purchase (or a price change flow) answers BILLING_UNAVAILABLE: no purchase completes.
 * Only test code may add owned purchases (addOwnedPurchase), to run what lies behind the premium gate;
 * those purchases still have to pass the app's signature check.
 * Robolectric must route the library's bindService to asBinder(): see the test helper
 * unnamed.billing.PlayStoreRegistration (src/test/java).
 */
package stubs.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import com.google.android.gms.internal.play_billing.zzd;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONException;
import org.json.JSONObject;

public final class PlayStoreBillingStandIn implements zzd {
    public static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    public static final String PLAY_STORE_PACKAGE = "com.android.vending";
    public static final String PRICE = "$1.99";

    private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
    private static final int OK = 0;
    private static final int BILLING_UNAVAILABLE = 3;
    private static final int ITEM_NOT_OWNED = 8;

    private final Binder binder = new Binder();
    private final List<String[]> ownedPurchases = new CopyOnWriteArrayList<>();

    public PlayStoreBillingStandIn() {
        // The library's Stub.asInterface takes the local interface when the binder offers one.
        binder.attachInterface(this, DESCRIPTOR);
    }

    /** Test code only: the store reports this purchase (type "subs" or "inapp") as owned. */
    public void addOwnedPurchase(String skuType, String purchaseJson, String signature) {
        ownedPurchases.add(new String[]{skuType, purchaseJson, signature});
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }

    // isBillingSupported(apiVersion, packageName, type)
    @Override
    public int zzb(int apiVersion, String packageName, String type) {
        return OK;
    }

    // isBillingSupportedExtraParams(apiVersion, packageName, type, extraParams)
    @Override
    public int zzc(int apiVersion, String packageName, String type, Bundle extraParams) {
        return OK;
    }

    // getSkuDetails(apiVersion, packageName, type, skusBundle)
    @Override
    public Bundle zzk(int apiVersion, String packageName, String type, Bundle skus) {
        return skuDetails(type, skus);
    }

    // getSkuDetailsExtraParams(apiVersion, packageName, type, skusBundle, extraParams)
    @Override
    public Bundle zzl(int apiVersion, String packageName, String type, Bundle skus, Bundle extraParams) {
        return skuDetails(type, skus);
    }

    // getPurchases(apiVersion, packageName, type, continuationToken)
    @Override
    public Bundle zzi(int apiVersion, String packageName, String type, String continuationToken) {
        return purchases(type);
    }

    // getPurchasesExtraParams(apiVersion, packageName, type, continuationToken, extraParams)
    @Override
    public Bundle zzj(int apiVersion, String packageName, String type, String continuationToken, Bundle extraParams) {
        return purchases(type);
    }

    // getPurchaseHistory(apiVersion, packageName, type, continuationToken, extraParams)
    @Override
    public Bundle zzh(int apiVersion, String packageName, String type, String continuationToken, Bundle extraParams) {
        return purchases(type);
    }

    // getBuyIntent(apiVersion, packageName, sku, type, developerPayload)
    @Override
    public Bundle zzf(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        return response(BILLING_UNAVAILABLE);
    }

    // getBuyIntentExtraParams(apiVersion, packageName, sku, type, developerPayload, extraParams)
    @Override
    public Bundle zzg(int apiVersion, String packageName, String sku, String type, String developerPayload,
                      Bundle extraParams) {
        return response(BILLING_UNAVAILABLE);
    }

    // the subscription price change confirmation flow
    @Override
    public Bundle zzm(int apiVersion, String packageName, String sku, String type, Bundle extraParams) {
        return response(BILLING_UNAVAILABLE);
    }

    // acknowledgePurchaseExtraParams(apiVersion, packageName, purchaseToken, extraParams)
    @Override
    public Bundle zzd(int apiVersion, String packageName, String purchaseToken, Bundle extraParams) {
        return response(isOwned(purchaseToken) ? OK : ITEM_NOT_OWNED);
    }

    // consumePurchase(apiVersion, packageName, purchaseToken): the app sells nothing consumable
    @Override
    public int zza(int apiVersion, String packageName, String purchaseToken) {
        return ITEM_NOT_OWNED;
    }

    // consumePurchaseExtraParams(apiVersion, packageName, purchaseToken, extraParams)
    @Override
    public Bundle zze(int apiVersion, String packageName, String purchaseToken, Bundle extraParams) {
        return response(ITEM_NOT_OWNED);
    }

    private Bundle skuDetails(String type, Bundle skus) {
        ArrayList<String> details = new ArrayList<>();
        ArrayList<String> requested = skus.getStringArrayList("ITEM_ID_LIST");
        if (requested != null) {
            for (String sku : requested) {
                try {
                    details.add(new JSONObject()
                        .put("productId", sku)
                        .put("type", type)
                        .put("price", PRICE)
                        .put("price_amount_micros", 1990000L)
                        .put("price_currency_code", "USD")
                        .put("title", sku)
                        .put("description", "")
                        .toString());
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        Bundle bundle = response(OK);
        bundle.putStringArrayList("DETAILS_LIST", details);
        return bundle;
    }

    private Bundle purchases(String type) {
        ArrayList<String> skus = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        for (String[] purchase : ownedPurchases) {
            if (purchase[0].equals(type)) {
                skus.add(field(purchase[1], "productId"));
                data.add(purchase[1]);
                signatures.add(purchase[2]);
            }
        }
        Bundle bundle = response(OK);
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return bundle;
    }

    private boolean isOwned(String purchaseToken) {
        for (String[] purchase : ownedPurchases) {
            if (field(purchase[1], "purchaseToken").equals(purchaseToken)) return true;
        }
        return false;
    }

    private static String field(String json, String name) {
        try {
            return new JSONObject(json).optString(name);
        } catch (JSONException e) {
            return "";
        }
    }

    private static Bundle response(int responseCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", responseCode);
        return bundle;
    }
}
