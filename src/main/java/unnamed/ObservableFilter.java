/*
 * Passes downstream only the values for which the predicate returns true, testing them in onNext
 * when fusion is off and in poll when values are taken from a fused queue.
 */
package unnamed;

public final class ObservableFilter<T> extends UpstreamObservable<T, T> {

    final Predicate<? super T> predicate;

    public ObservableFilter(ObservableSource<T> source, Predicate<? super T> predicate) {
        super(source);
        this.predicate = predicate;
    }

    @Override
    public void subscribeObserver(Observer<? super T> observer) {
        this.source.subscribe(new FilterObserver<>(observer, predicate));
    }

    static final class FilterObserver<T> extends FuseableObserver<T, T> {

        final Predicate<? super T> predicate;

        FilterObserver(Observer<? super T> actual, Predicate<? super T> predicate) {
            super(actual);
            this.predicate = predicate;
        }

        @Override
        public void onNext(T t) {
            // mode 0: no fusion, values are delivered directly
            if (sourceMode == 0) {
                boolean b;
                try {
                    // A throwing predicate is handed to fail, and the value is not forwarded.
                    b = predicate.test(t);
                } catch (Throwable e) {
                    fail(e);
                    return;
                }
                if (b) {
                    actual.onNext(t);
                }
            } else {
                // In a fused mode the value is not inspected here; null is forwarded, and the
                // filter is applied in poll instead.
                actual.onNext(null);
            }
        }

        @Override
        public T poll() throws Throwable {
            // Skips rejected values until a match or an empty queue: with 1, 2, 3 queued and an
            // even-number test, one call discards 1 and returns 2.
            for (;;) {
                T v = queue.poll();
                if (v == null || predicate.test(v)) {
                    return v;
                }
            }
        }

        @Override
        public int requestFusion(int mode) {
            return transitiveFusion(mode);
        }
    }
}
