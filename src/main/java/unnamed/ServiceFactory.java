package unnamed;

import com.google.gson.Gson;

public final class ServiceFactory implements Factory<ItemMapper> {
    private final AppModule module;

    private final Lazy<Gson> gsonProvider;

    private final Lazy<CryptoEngine> clientProvider;

    public ServiceFactory(AppModule module, Lazy<Gson> gsonProvider, Lazy<CryptoEngine> clientProvider) {
        this.module = module;
        this.gsonProvider = gsonProvider;
        this.clientProvider = clientProvider;
    }

    /**
     * Providers are kept lazy and are resolved only when get() is called.
     */
    public static ServiceFactory create(AppModule module, Lazy<Gson> gsonProvider, Lazy<CryptoEngine> clientProvider) {
        return new ServiceFactory(module, gsonProvider, clientProvider);
    }

    public static ItemMapper provideService(AppModule module, Gson gson, CryptoEngine client) {
        // A null from createMetaCrypter fails here instead of being injected.
        return Preconditions.checkNotNull(module.createMetaCrypter(gson, client));
    }

    @Override
    public ItemMapper get() {
        // Every get() calls createMetaCrypter again, using whatever Gson and CryptoEngine the
        // providers return.
        return provideService(module, gsonProvider.get(), clientProvider.get());
    }
}
