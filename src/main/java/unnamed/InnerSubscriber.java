/*
 * Re-subscribes the parent to a source publisher each time this subscriber receives a signal, and
 * forwards error or completion to the parent's downstream after cancelling the parent. The
 * AtomicInteger it extends counts pending signals, so that overlapping onNext calls are handled by
 * one loop instead of nested subscriptions. The parent field must be set before any signal
 * arrives.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

final class InnerSubscriber<T, U> extends AtomicInteger implements FlowableSubscriber<Object>, Subscription {

    final AtomicReference<Subscription> subscription;
    final AtomicLong requested;
    final Publisher<T> source;
    SourceSubscriber<T, U> parent;

    InnerSubscriber(Publisher<T> source) {
        this.source = source;
        this.subscription = new AtomicReference<Subscription>();
        this.requested = new AtomicLong();
    }

    @Override
    public void onSubscribe(Subscription s) {
        Subscriptions.setOnce(this.subscription, this.requested, s);
    }

    @Override
    public void onNext(Object t) {
        // Only the caller that raises the count from 0 runs the loop; other callers just
        // increment. If two more signals arrive during a subscribe, the count goes 1 to 3, and the
        // loop runs twice more before decrementAndGet reaches 0. Cancellation ends the loop early.
        if (this.getAndIncrement() == 0) {
            do {
                if (subscription.get() == Subscriptions.CANCELLED) {
                    return;
                }
                source.subscribe(parent);
            } while (decrementAndGet() != 0);
        }
    }


    @Override
    public void onError(Throwable t) {
        parent.cancel();
        parent.downstream.onError(t);
    }

    @Override
    public void onComplete() {
        parent.cancel();
        parent.downstream.onComplete();
    }

    @Override
    public void request(long n) {
        Subscriptions.request(subscription, requested, n);
    }

    @Override
    public void cancel() {
        Subscriptions.cancel(subscription);
    }
}
