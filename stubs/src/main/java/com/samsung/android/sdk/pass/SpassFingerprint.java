/*
 * Stand-in for the Samsung Pass SDK (not served): the fingerprint sensor behind Samsung Pass.
 * This device has no such sensor: no finger is registered and identification reports a failure.
 */
package com.samsung.android.sdk.pass;

import android.content.Context;

public class SpassFingerprint {
    public static final int STATUS_AUTHENTIFICATION_SUCCESS = 0;
    public static final int STATUS_TIMEOUT_FAILED = 4;
    public static final int STATUS_USER_CANCELLED = 8;
    public static final int STATUS_AUTHENTIFICATION_FAILED = 16;

    public interface IdentifyListener {
        void onFinished(int eventStatus);

        void onReady();

        void onStarted();

        void onCompleted();
    }

    public SpassFingerprint(Context context) {
    }

    public boolean hasRegisteredFinger() {
        return false;
    }

    public void startIdentify(IdentifyListener listener) {
        listener.onFinished(STATUS_AUTHENTIFICATION_FAILED);
        listener.onCompleted();
    }

    public void cancelIdentify() {
    }
}
