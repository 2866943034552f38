/*
 * Supplies ScreenLockMonitor instances to an injection framework. get() pulls a Context from the
 * wrapped provider and passes it, with the stored module, to provideService. provideService leaves
 * creation to the module and rejects a null result. The factory keeps no instance of its own.
 */
package unnamed;

import android.content.Context;

import java.util.Objects;
import javax.inject.Provider;

public final class ScreenLockMonitorFactory implements Provider<ScreenLockMonitor> {
    private final AppModule module;

    private final Provider<Context> contextProvider;

    public ScreenLockMonitorFactory(AppModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static ScreenLockMonitorFactory create(AppModule module, Provider<Context> contextProvider) {
        return new ScreenLockMonitorFactory(module, contextProvider);
    }

    /**
     * Throws NullPointerException when the module returns null, so callers never receive a null
     * monitor.
     */
    public static ScreenLockMonitor provideService(AppModule module, Context context) {
        return Objects.requireNonNull(module.createPreferences(context));
    }

    @Override
    public ScreenLockMonitor get() {
        // Each get() resolves the provided context and asks the module for a new instance.
        return provideService(module, contextProvider.get());
    }
}
