package unnamed;

import java.util.concurrent.Callable;

import io.reactivex.Observable;

public final class ObservableUtils {
    private ObservableUtils() {
    }

    /**
     * The stored value read at subscription, then the changes a setter pushes into changes. A
     * BehaviorSubject replays its last change, which then equals the stored value: repeats are
     * dropped.
     */
    public static <T> Observable<T> withCurrentValue(Observable<T> changes, Callable<T> current) {
        return changes.startWith(Observable.fromCallable(current)).distinctUntilChanged();
    }
}
