/*
 * Injection provider for ItemMapper: each get takes a Gson and a CryptoEngine from their providers
 * and asks the module's createMetaCrypter to build the result, with nothing cached here.
 */
package unnamed;

import com.google.gson.Gson;

import java.util.Objects;
import javax.inject.Provider;

public final class ServiceFactory implements Provider<ItemMapper> {
    private final AppModule module;

    private final Provider<Gson> gsonProvider;

    private final Provider<CryptoEngine> clientProvider;

    public ServiceFactory(AppModule module, Provider<Gson> gsonProvider, Provider<CryptoEngine> clientProvider) {
        this.module = module;
        this.gsonProvider = gsonProvider;
        this.clientProvider = clientProvider;
    }

    public static ServiceFactory create(AppModule module, Provider<Gson> gsonProvider, Provider<CryptoEngine> clientProvider) {
        return new ServiceFactory(module, gsonProvider, clientProvider);
    }

    public static ItemMapper provideService(AppModule module, Gson gson, CryptoEngine client) {
        // A null from the module becomes a NullPointerException here instead of reaching callers
        // that expect a mapper.
        return Objects.requireNonNull(module.createMetaCrypter(gson, client));
    }

    @Override
    public ItemMapper get() {
        return provideService(module, gsonProvider.get(), clientProvider.get());
    }
}
