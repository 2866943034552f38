package unnamed;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Small Rx helpers shared by presenters.
 */
public final class RxUtils {

    private RxUtils() {
    }

    /** Disposes a previous request (null: none yet) and drops it from the presenter's disposables. */
    public static void c(Disposable disposable, CompositeDisposable disposables) {
        if (disposable != null) {
            disposables.remove(disposable);
        }
    }
}
