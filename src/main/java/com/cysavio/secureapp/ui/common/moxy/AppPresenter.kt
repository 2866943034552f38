package com.cysavio.secureapp.ui.common.moxy

import com.cysavio.secureapp.ui.util.moxy.RxMvpPresenter
import moxy.MvpView
import unnamed.ErrorParser
import unnamed.k63
import unnamed.kx2
import unnamed.v52
import unnamed.vw
import unnamed.w41

/**
 * Base for presenters. The helpers below subscribe a stream with view callbacks, passing
 * uiScheduler first, so subclasses do not wire schedulers themselves.
 */
abstract class AppPresenter<T : MvpView>(
    protected val uiScheduler: kx2,
    protected val errorParser: ErrorParser,
) : RxMvpPresenter<T>() {

    /**
     * Takes only onNext. The returned subscription goes to addDisposable, so it belongs to this
     * presenter's disposables.
     */
    protected fun <K> v52<K>.subscribeObservable(
        onNext: (K) -> Unit,
    ) {
        this.i0(uiScheduler)
            .m0(
                { onNext(it) },
            ).also { addDisposable(it) }
    }

    protected fun vw.subscribeCompletable(
        onError: (Throwable) -> Unit,
    ) {
        this.s(uiScheduler)
            .z(
                {},
                { e ->
                    onError(e)
                },
            ).also { removeDisposable(it) }
    }

    protected fun vw.subscribeCompletableWithAction(
        onNext: () -> Unit,
        onError: (Throwable) -> Unit,
    ) {
        this.s(uiScheduler)
            .z(
                onNext,
                { e ->
                    onError(e)
                },
            ).also { removeDisposable(it) }
    }

    /**
     * Like subscribeObservable, but with an error callback. The result also goes to addDisposable.
     */
    protected fun <K> w41<K>.subscribeSingle(
        onNext: (K) -> Unit,
        onError: (Throwable) -> Unit,
    ) {
        this.D(uiScheduler)
            .O(
                { parsed ->
                    onNext(parsed)
                },
                { e ->
                    onError(e)
                },
            ).also { addDisposable(it) }
    }

    protected fun <K : Any> k63<K>.subscribeMaybe(
        onNext: (K) -> Unit,
        onError: (Throwable) -> Unit,
    ) {
        this.s(uiScheduler)
            .x(
                { t ->
                    onNext(t)
                },
                { e ->
                    onError(e)
                },
            ).also { removeDisposable(it) }
    }
}
