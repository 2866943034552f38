package unnamed;

import android.content.Context;

public final class ScreenLockMonitorFactory implements Factory<ScreenLockMonitor> {
    private final AppModule module;

    private final Lazy<Context> contextProvider;

    public ScreenLockMonitorFactory(AppModule module, Lazy<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static ScreenLockMonitorFactory create(AppModule module, Lazy<Context> contextProvider) {
        return new ScreenLockMonitorFactory(module, contextProvider);
    }

    /**
     * checkNotNull throws when the module returns null, so callers never receive null.
     */
    public static ScreenLockMonitor provideService(AppModule module, Context context) {
        return Preconditions.checkNotNull(module.createPreferences(context));
    }

    @Override
    public ScreenLockMonitor get() {
        // Each get() resolves the Lazy context and asks the module for a new instance.
        return provideService(module, contextProvider.get());
    }
}
