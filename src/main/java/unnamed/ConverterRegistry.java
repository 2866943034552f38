/*
 * Keeps class-to-Converter pairs in registration order and looks one up by class, returning the
 * first whose registered class is the queried class or a supertype of it, or null when none
 * matches. Both methods synchronize on the registry, so registration and lookup can come from
 * different threads.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ConverterRegistry {

    private final List<ConverterEntry<?>> converters = new ArrayList<>();

    public synchronized <Z> void register(Class<Z> clazz, Converter<Z> converter) {
        converters.add(new ConverterEntry<>(clazz, converter));
    }

    public synchronized <Z> Converter<Z> find(Class<Z> cls) {
        // Lookup is linear and first-match, so with Object registered before String,
        // find(String.class) returns the Object converter; duplicate registrations are kept and
        // the earlier one wins.
        for (int i = 0, size = converters.size(); i < size; i++) {
            ConverterEntry<?> entry = converters.get(i);

            if (entry.matches(cls)) {
                @SuppressWarnings("unchecked")
                ConverterEntry<Z> match = (ConverterEntry<Z>) entry;
                return match.converter;
            }
        }
        return null;
    }

    private static final class ConverterEntry<T> {
        private final Class<T> type;

        final Converter<T> converter;

        ConverterEntry(Class<T> type, Converter<T> converter) {
            this.type = type;
            this.converter = converter;
        }

        boolean matches(Class<?> cls) {
            return type.isAssignableFrom(cls);
        }
    }
}
