package com.cysavio.securecard;

import android.Manifest;
import android.os.Process;

import androidx.test.platform.app.InstrumentationRegistry;

import java.lang.reflect.Method;

import com.cysavio.stubs.AndroidKeyStoreProvider;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * Plays the installer: a device grants the manifest's normal permissions when it installs the
 * app, before the application starts. Robolectric grants none, so tests that start CardApp
 * (with @LazyApplication(ON)) call grantNormalPermissions first.
 */
public final class Installer {
    private Installer() {
    }

    public static void grantNormalPermissions() throws ReflectiveOperationException {
        installDeviceKeyStore();
        ShadowInstrumentation instrumentation = Shadow.extract(InstrumentationRegistry.getInstrumentation());
        Method grant = ShadowInstrumentation.class.getDeclaredMethod("grantPermissions", int.class, int.class, String[].class);
        grant.setAccessible(true);
        grant.invoke(instrumentation, Process.myPid(), Process.myUid(),
                new String[] {Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WAKE_LOCK});
    }

    /** A device has the "AndroidKeyStore" provider; the JVM gets the stand-in, empty as on a new install. */
    public static void installDeviceKeyStore() {
        AndroidKeyStoreProvider.install();
    }
}
