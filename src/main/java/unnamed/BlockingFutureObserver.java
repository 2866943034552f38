/*
 * Blocks a caller until one signal arrives: success, completion or error each count the
 * single-count latch down. blockingGet then rethrows a stored error or returns the value, which
 * stays null after onComplete.
 */
package unnamed;

import java.util.concurrent.CountDownLatch;

public final class BlockingFutureObserver<T> extends CountDownLatch
        implements c73<T>, ix, lx1<T> {

    T value;

    Throwable error;

    zi0 disposable;

    /**
     * Volatile and set before cancel reads disposable, so a b call arriving afterwards still
     * disposes.
     */
    volatile boolean cancelled;

    public BlockingFutureObserver() {
        super(1);
    }

    @Override
    public void b(zi0 disposable) {
        this.disposable = disposable;
        if (cancelled) {
            disposable.g();
        }
    }

    @Override
    public void onSuccess(T value) {
        this.value = value;
        countDown();
    }

    @Override
    public void onComplete() {
        countDown();
    }

    @Override
    public void a(Throwable e) {
        error = e;
        countDown();
    }

    public T blockingGet() {
        // Skips waiting when a signal has already arrived.
        if (getCount() != 0) {
            try {
                xf.a();
                await();
            } catch (InterruptedException ex) {
                cancel();
                throw ou0.g(ex);
            }
        }

        Throwable ex = error;
        if (ex != null) {
            throw ou0.g(ex);
        }
        return value;
    }

    void cancel() {
        cancelled = true;
        zi0 disposable = this.disposable;
        if (disposable != null) {
            disposable.g();
        }
    }
}
