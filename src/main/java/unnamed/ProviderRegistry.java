/*
 * Maps classes to providers, and both register and getProvider lock on the registry instance.
 * Registration appends to a list. A lookup scans that list in registration order and returns the
 * first entry whose registered type is the requested class or one of its supertypes, or null when
 * none matches.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ProviderRegistry {

    private final List<ProviderEntry<?>> entries = new ArrayList<>();

    public <T> void register(Class<T> clazz, Provider2<T> provider) {
        // The synchronized block uses the same monitor as the synchronized getProvider, so a
        // lookup never sees the list in the middle of an add.
        synchronized (ProviderRegistry.this) {
            this.entries.add(new ProviderEntry<T>(clazz, provider));
        }
    }

    public synchronized <T> Provider2<T> getProvider(Class<T> clazz) {
        for (ProviderEntry<?> entry : this.entries) {
            // The first match wins, not the closest one. Example: after registering Object and
            // then String, getProvider(String.class) returns the Object provider.
            if (entry.matches(clazz)) {
                return (Provider2<T>) entry.provider;
            }
        }

        return null;
    }

    private static final class ProviderEntry<T> {

        private final Class<T> type;
        final Provider2<T> provider;

        ProviderEntry(Class<T> type, Provider2<T> provider) {
            this.type = type;
            this.provider = provider;
        }

        boolean matches(Class<?> targetClass) {
            return this.type.isAssignableFrom(targetClass);
        }
    }
}
