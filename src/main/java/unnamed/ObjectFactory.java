/*
 * Provides DestinationMapper objects: get() and newInstance() build a fresh one on every call,
 * while getInstance() returns one shared factory from a holder class initialised on first use.
 */
package unnamed;

import javax.inject.Provider;

public final class ObjectFactory implements Provider<DestinationMapper> {
    public static ObjectFactory getInstance() {
        return InstanceHolder.getInstance();
    }

    public static DestinationMapper newInstance() {
        return new DestinationMapper();
    }

    @Override
    public DestinationMapper get() {
        return newInstance();
    }

    private static final class InstanceHolder {
        static ObjectFactory getInstance() {
            return INSTANCE;
        }
        private static final ObjectFactory INSTANCE = new ObjectFactory();
    }
}
