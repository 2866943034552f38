/*
 * Keeps converters in named groups and looks them up by input and output class. Lookups walk the
 * group names in the order held by keys, then each group's converters in the order they were
 * registered, so that order sets result priority. A converter matches when it accepts the
 * requested input type or a supertype of it and produces the requested output type or a subtype of
 * it. Every public method is synchronized on the registry, so registration, reordering and lookup
 * do not interleave.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TypeConverterRegistry {
    /**
     * Holds the search order of groups; it may list names that have no bucket after reorder, and
     * lookups skip those.
     */
    private final List<String> keys = new ArrayList();
    private final Map<String, List<Entry<?, ?>>> converters = new HashMap();

    /**
     * A name is appended only on first use, so until reorder is called, groups are searched in the
     * order they were first registered.
     */
    private synchronized List<Entry<?, ?>> getOrCreateBucket(String key) {
        if (!this.keys.contains(key)) {
            this.keys.add(key);
        }
        List<Entry<?, ?>> bucket = (List) this.converters.get(key);
        if (bucket == null) {
            bucket = new ArrayList();
            this.converters.put(key, bucket);
        }
        return bucket;
    }

    public synchronized <T, R> void register(String key, Converter<T, R> converter, Class<T> inputType, Class<R> outputType) {
        // Nothing checks for duplicates, so registering the same converter twice under one key
        // makes find return it twice.
        getOrCreateBucket(key).add(new Entry(inputType, outputType, converter));
    }

    /**
     * Example: an entry registered as Object to String matches find(Integer.class,
     * CharSequence.class), because Integer can be passed as Object and String is a CharSequence.
     */
    public synchronized <T, R> List<Converter<T, R>> find(Class<T> inputType, Class<R> outputType) {
        List<Converter<T, R>> result = new ArrayList();
        for (String key : this.keys) {
            List<Entry<?, ?>> bucket = (List) this.converters.get(key);
            if (bucket != null) {
                for (Entry entry : bucket) {
                    if (entry.matches(inputType, outputType)) {
                        result.add(entry.converter);
                    }
                }
            }
        }
        return result;
    }

    public synchronized <T, R> List<Class<R>> findOutputTypes(Class<T> inputType, Class<R> outputType) {
        List<Class<R>> result = new ArrayList();
        for (String key : this.keys) {
            List<Entry<?, ?>> bucket = (List) this.converters.get(key);
            if (bucket != null) {
                for (Entry entry : bucket) {
                    // The contains check makes each output class appear once, at the position of
                    // its first matching entry.
                    if (entry.matches(inputType, outputType) && !result.contains(entry.outputType)) {
                        result.add(entry.outputType);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Example: keys [a, b, c] with order [c, x] become [c, x, a, b]; named keys come first as
     * given, then the rest keep their previous relative order.
     */
    public synchronized void reorder(List<String> order) {
        List<String> prevKeys = new ArrayList(this.keys);
        this.keys.clear();
        for (String key : order) {
            this.keys.add(key);
        }
        for (String prevKey : prevKeys) {
            if (!order.contains(prevKey)) {
                this.keys.add(prevKey);
            }
        }
    }

    private static class Entry<T, R> {
        final Converter<T, R> converter;
        private final Class<T> inputType;
        final Class<R> outputType;

        public Entry(Class<T> inputType, Class<R> outputType, Converter<T, R> converter) {
            this.inputType = inputType;
            this.outputType = outputType;
            this.converter = converter;
        }

        public boolean matches(Class<?> inputType, Class<?> outputType) {
            return this.inputType.isAssignableFrom(inputType) && outputType.isAssignableFrom(this.outputType);
        }
    }
}
