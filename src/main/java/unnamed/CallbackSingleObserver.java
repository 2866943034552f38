/*
 * Adapts a pair of consumers to the SingleObserver protocol, keeping the upstream Disposable in
 * the inherited AtomicReference. onSubscribe stores it once, each terminal callback marks the
 * reference disposed before handing its value or error to a consumer, and dispose and isDisposed
 * act on that same reference.
 */
package unnamed;

import io.reactivex.rxjava3.exceptions.CompositeException;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Observer implementation that allows callback to consume SingleObserver values.
 *
 * @param <T> the value emitted.
 */
public final class CallbackSingleObserver<T> extends AtomicReference<Disposable>
        implements SingleObserver<T>, Disposable {

    final Consumer<? super T> onSuccessConsumer;

    final Consumer<? super Throwable> onErrorConsumer;

    public CallbackSingleObserver(Consumer<? super T> onSuccessConsumer, Consumer<? super Throwable> onErrorConsumer) {
        this.onSuccessConsumer = onSuccessConsumer;
        this.onErrorConsumer = onErrorConsumer;
    }

    @Override
    public void onError(Throwable e) {
        // Marked disposed before the consumer runs, so isDisposed already reports true inside it.
        lazySet(DisposableState.DISPOSED);
        try {
            onErrorConsumer.accept(e);
        } catch (Throwable ex) {
            FatalErrors.throwIfFatal(ex);
            // A failing error consumer reports both errors, combined, to the global handler; fatal
            // throwables are rethrown first by throwIfFatal.
            GlobalErrorHandler.onError(new CompositeException(e, ex));
        }
    }

    @Override
    public void onSuccess(T t) {
        lazySet(DisposableState.DISPOSED);
        try {
            onSuccessConsumer.accept(t);
        } catch (Throwable ex) {
            FatalErrors.throwIfFatal(ex);
            GlobalErrorHandler.onError(ex);
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        DisposableState.setOnce(this, d);
    }

    @Override
    public boolean isDisposed() {
        return get() == DisposableState.DISPOSED;
    }

    @Override
    public void dispose() {
        DisposableState.dispose(this);
    }
}
