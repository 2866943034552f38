/*
 * Builds an object graph from one Android Context. Construction goes only through Builder, which
 * checks that a context was supplied and then calls initialize. initialize creates each provider
 * in dependency order and hands earlier providers to the factories of later ones. Several of them
 * are wrapped by CachingProvider.of. The component then exposes the settings object and the
 * runtime root through the two overridden getters.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

final class AppComponent2 extends RuntimeComponent {
    private AppComponent2(Context contextParam) {
        initialize(contextParam);
    }

    private Lazy<Executor> executor;

    private Lazy<String> packageNameProvider;

    /**
     * Raw Lazy fields let the results of ContextModule, SchedulerProviderFactory and
     * ClockProviderFactory be stored and passed on without naming their type arguments.
     */
    private Lazy contextModule;

    private Lazy<Context> context;

    private Lazy schedulerProvider;

    private Lazy clockProvider;

    private Lazy<Notifier> notifierProvider;

    private Lazy<DataStore> dataStoreProvider;

    private Lazy<SettingsModule> settingsModule;

    private Lazy<StoredSettings> settingsProvider;

    private Lazy<TaskWorker> workerProvider;

    private Lazy<Reporter> reporterProvider;

    private Lazy<RuntimeRoot> rootProvider;

    /**
     * Order matters: each provider must be assigned before a later line passes it on. For example,
     * settingsProvider needs clockProvider and packageNameProvider, so moving it above them would
     * hand null fields to SettingsFactory.
     */
    private void initialize(final Context contextParam) {
        this.executor = CachingProvider.of(ExecutorFactory.create());
        // The context field is assigned inside this call, so it is already set when contextModule
        // is built and when the following lines read it.
        this.contextModule = ContextModule.create(this.context = InstanceProvider.of(contextParam), EventClockFactory.create(), UptimeClockFactory.create());
        this.schedulerProvider = CachingProvider.of(SchedulerProviderFactory.create(context, contextModule));
        this.clockProvider = ClockProviderFactory.create(context, ClockNameFactory.create(), ClockVersionFactory.create());
        this.packageNameProvider = CachingProvider.of(PackageNameFactory.create(context));
        this.settingsProvider = CachingProvider.of(SettingsFactory.create(EventClockFactory.create(), UptimeClockFactory.create(), SettingsConfigFactory.create(), clockProvider, packageNameProvider));
        this.settingsModule = SettingsModuleFactory.create(EventClockFactory.create());
        // The raw (Lazy) casts drop the generic type, so the one settingsProvider can be passed
        // where parameters declare other type arguments.
        this.dataStoreProvider = DataStoreFactory.create(context, (Lazy) settingsProvider, settingsModule, UptimeClockFactory.create());
        // settingsProvider fills two parameters here, so both receive the same provider object.
        this.notifierProvider = NotifierFactory.create(executor, schedulerProvider, dataStoreProvider, (Lazy) settingsProvider, (Lazy) settingsProvider);
        // Three of these parameters receive settingsProvider, and each of these calls gets fresh
        // EventClockFactory and UptimeClockFactory results rather than shared ones.
        this.workerProvider = TaskWorkerFactory.create(context, schedulerProvider, (Lazy) settingsProvider, dataStoreProvider, executor, (Lazy) settingsProvider, EventClockFactory.create(), UptimeClockFactory.create(), (Lazy) settingsProvider);
        this.reporterProvider = ReporterFactory.create(executor, (Lazy) settingsProvider, dataStoreProvider, (Lazy) settingsProvider);
        this.rootProvider = CachingProvider.of(RuntimeRootFactory.create(EventClockFactory.create(), UptimeClockFactory.create(), (Lazy) notifierProvider, workerProvider, reporterProvider));
    }

    /**
     * This returns the StoredSettings from settingsProvider, typed as SettingsSource.
     */
    @Override
    SettingsSource getRootComponent() {
        return settingsProvider.get();
    }

    @Override
    RuntimeRoot getRoot() {
        return rootProvider.get();
    }

    public static RuntimeComponent.ComponentBuilder builder() {
        return new Builder();
    }

    /**
     * Builder holds the context until build; setContext passes the value through
     * BuilderChecks.checkNotNull and build runs BuilderChecks.checkRequirement on it before
     * constructing.
     */
    private static final class Builder implements RuntimeComponent.ComponentBuilder {
        private Context context;

        @Override
        public RuntimeComponent build() {
            BuilderChecks.checkRequirement(context, Context.class);
            return new AppComponent2(context);
        }

        @Override
        public Builder setContext(Context contextInstance) {
            this.context = BuilderChecks.checkNotNull(contextInstance);
            return this;
        }
    }
}
