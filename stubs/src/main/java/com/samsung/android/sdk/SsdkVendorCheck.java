/*
 * Stand-in for the Samsung Pass SDK (com.samsung.android.sdk.pass), which no registry serves: the
 * members the app calls. This device is not a Samsung one unless its manufacturer says so.
 */
package com.samsung.android.sdk;

import android.os.Build;

public final class SsdkVendorCheck {
    private SsdkVendorCheck() {
    }

    public static boolean isSamsungDevice() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
