/*
 * Shared instance that requests Long.MAX_VALUE items from each subscription it is given.
 */
package unnamed;

public enum UnlimitedTimeoutConsumer implements Consumer<Subscription> {
    INSTANCE;

    @Override
    public void accept(Subscription subscription) {
        subscription.request(Long.MAX_VALUE);
    }
}
