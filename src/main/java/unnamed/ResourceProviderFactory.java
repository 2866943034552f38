/*
 * Factory that produces a CacheHelper by asking AppModule to build one from a Context. The Context
 * is fetched from the lazy provider on each get() call.
 */
package unnamed;

import android.content.Context;

public final class ResourceProviderFactory implements Factory<CacheHelper> {

	private final AppModule module;

    private final Lazy<Context> contextProvider;

    public ResourceProviderFactory(final AppModule module,
                                   final Lazy<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static ResourceProviderFactory create(final AppModule module,
                                                 final Lazy<Context> contextProvider) {
        return new ResourceProviderFactory(module, contextProvider);
    }

    /**
     * The static form lets callers that already hold a module and a context get the helper without
     * a factory instance. The result is passed through Preconditions.checkNotNull.
     */
    public static CacheHelper provideResource(final AppModule instance,
                                              final Context context) {
        return Preconditions.checkNotNull(instance.createCacheHelper(context));
    }

    @Override
    public CacheHelper get() {
        return provideResource(module, contextProvider.get());
    }

}
