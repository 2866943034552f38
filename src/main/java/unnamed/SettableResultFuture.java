package unnamed;

/**
 * A {@link BaseFuture} whose value or failure is set from outside.
 */
public final class SettableResultFuture<V> extends BaseFuture<V> {
    /**
     * Private, so instances come only from create().
     */
    private SettableResultFuture() {
    }

    public static <V> SettableResultFuture<V> create() {
        return new SettableResultFuture<>();
    }

    /**
     * Both setters delegate to BaseFuture unchanged.
     */
    @Override
    public boolean set(V value) {
        return super.set(value);
    }

    @Override
    public boolean setException(Throwable throwable) {
        return super.setException(throwable);
    }
}
