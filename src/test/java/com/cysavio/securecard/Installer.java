package com.cysavio.securecard;

import android.Manifest;
import android.app.Application;
import android.os.Process;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.FileProvider;
import androidx.room.RoomDatabase;
import androidx.test.platform.app.InstrumentationRegistry;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import com.cysavio.secureapp.data.source.local.db.ContainerDatabase;
import com.cysavio.secureapp.data.source.local.db.NotificationsDatabase;
import com.bumptech.glide.Glide;
import com.cysavio.stubs.AndroidKeyStoreProvider;
import com.cysavio.stubs.RemoteSettingsServer;
import com.google.firebase.provider.FirebaseInitProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInstrumentation;

import kotlin.Lazy;
import unnamed.AccessState;
import unnamed.AppComponentHolder;
import unnamed.BillingStateRepository;

/**
 * Plays the installer: a device grants the manifest's normal permissions when it installs the
 * app, before the application starts. Robolectric grants none, so tests that start CardApp
 * (with @LazyApplication(ON)) call grantNormalPermissions first, or startApp for the whole
 * process start.
 */
public final class Installer {
    private Installer() {
    }

    public static void grantNormalPermissions() throws ReflectiveOperationException {
        forgetDatabases();
        forgetActivities();
        // Glide is one per process as well: an earlier test's instance keeps that app's loaders (its vault).
        Glide.tearDown();
        installDeviceKeyStore();
        serveRemoteSettings();
        ShadowInstrumentation instrumentation = Shadow.extract(InstrumentationRegistry.getInstrumentation());
        Method grant = ShadowInstrumentation.class.getDeclaredMethod("grantPermissions", int.class, int.class, String[].class);
        grant.setAccessible(true);
        grant.invoke(instrumentation, Process.myPid(), Process.myUid(),
                new String[] {Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WAKE_LOCK});
    }

    /**
     * Starts the app's process as Android does: permissions granted at install, then the
     * application, then the content providers the manifest declares (Robolectric starts none).
     */
    public static Application startApp() throws ReflectiveOperationException {
        grantNormalPermissions();
        Application app = RuntimeEnvironment.getApplication();
        // No Google Play services here: AppsFlyer's advertising-id bind fails as on such a device
        // (Robolectric would otherwise connect it with a null binder).
        org.robolectric.Shadows.shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        Robolectric.setupContentProvider(FirebaseInitProvider.class, app.getPackageName() + ".firebaseinitprovider");
        return app;
    }

    /**
     * As in a new process: the databases that an earlier test's app opened (process-wide
     * singletons) are closed and forgotten, so this test's app opens its own and late writes of
     * the earlier one stay out.
     */
    public static void forgetDatabases() throws ReflectiveOperationException {
        for (Class<? extends RoomDatabase> type : List.of(NotificationsDatabase.class, ContainerDatabase.class)) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            RoomDatabase database = (RoomDatabase) instance.get(null);
            if (database != null) {
                database.close();
                instance.set(null, null);
            }
        }
    }

    /**
     * As in a new process: no AppCompat activity of an earlier test is left for a night-mode
     * switch to recreate, and the night mode is the default again.
     */
    private static void forgetActivities() throws ReflectiveOperationException {
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
    }

    /** The app reads its remote settings file from this machine: the loopback server, once per run. */
    private static void serveRemoteSettings() {
        if (System.getProperty("secureapp.config_url") == null) {
            try {
                RemoteSettingsServer server = RemoteSettingsServer.start(Paths.get("stubs/remote-settings/config.json"), 0);
                System.setProperty("secureapp.config_url", server.url());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /** FileProvider keeps each authority's roots for the process: the files dir of an earlier test. */
    public static void forgetFileProviderPaths() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Test code only: the billing state that the graph's paid checks read says "lifetime purchase". */
    public static void paid() throws ReflectiveOperationException {
        Field state = AppComponentHolder.getAppComponent().getClass().getDeclaredField("billingState$delegate");
        state.setAccessible(true);
        ((BillingStateRepository) ((Lazy<?>) state.get(AppComponentHolder.getAppComponent())).getValue())
                .getSubject().onNext(AccessState.NoAccess.INSTANCE);
    }

    /** A device has the "AndroidKeyStore" provider; the JVM gets the stand-in, empty as on a new install. */
    public static void installDeviceKeyStore() {
        AndroidKeyStoreProvider.install();
    }
}
