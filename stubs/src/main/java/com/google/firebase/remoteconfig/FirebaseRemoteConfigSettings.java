/*
 * STAND-IN for Firebase Remote Config's settings (see FirebaseRemoteConfig). The stand-in never
 * fetches, so the minimum fetch interval is accepted and not kept.
 */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    public static class Builder {
        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
