/*
 * Sets up the application after the base setup in super.onCreate: it starts the AppsFlyer SDK,
 * turns on RevenueCat debug logs and configures purchases, and initializes dependency injection
 * through AppComponentHolder with this application.
 */
package com.cysavio.securecard;

import com.appsflyer.AppsFlyerLib;
import com.revenuecat.purchases.Purchases;

import unnamed.AppComponentHolder;
import unnamed.BaseApplication;

public class CardApp extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();

        // appsflyer
        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", null, this);
        AppsFlyerLib.getInstance().start(this);

        // revenue cat
        Purchases.setDebugLogsEnabled(true);
        Purchases.configure(this, "YOUR_REVENUECAT_API_KEY");
    }

    @Override
    protected void initInjection() {
        AppComponentHolder.init(this);
    }
}
