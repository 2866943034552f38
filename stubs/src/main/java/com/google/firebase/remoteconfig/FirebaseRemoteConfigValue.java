/*
 * STAND-IN for Firebase Remote Config's value type (see FirebaseRemoteConfig): only asString.
 */
package com.google.firebase.remoteconfig;

public interface FirebaseRemoteConfigValue {
    String asString();
}
