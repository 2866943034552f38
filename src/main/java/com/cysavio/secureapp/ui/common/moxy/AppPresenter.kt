/*
 * Gives MVP presenters a base that subscribes RxJava streams so their callbacks run on the
 * injected UI scheduler. Each helper calls observeOn(uiScheduler) before subscribe, so only the
 * callbacks move to that scheduler and upstream work stays on whatever scheduler it was set up
 * with. Each resulting Disposable is passed to addDisposable from RxMvpPresenter. Subclasses call
 * these extension helpers on their streams instead of subscribing themselves.
 */
package com.cysavio.secureapp.ui.common.moxy

import com.cysavio.secureapp.ui.util.moxy.RxMvpPresenter
import moxy.MvpView
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import unnamed.ErrorParser
import io.reactivex.disposables.Disposable

/**
 * uiScheduler is the observeOn target for every helper here, and errorParser is protected so
 * subclasses can reach it.
 */
abstract class AppPresenter<T : MvpView>(
    protected val uiScheduler: Scheduler,
    protected val errorParser: ErrorParser,
) : RxMvpPresenter<T>() {

    /** Keeps the subscription until the presenter ends. */
    protected fun addSubscription(disposable: Disposable) = disposable.addDisposable()

    protected fun <K> Observable<K>.subscribeObservable(
        onNext: (K) -> Unit,
    ) {
        this.observeOn(uiScheduler)
            .subscribe(
                { onNext(it) },
            ).also { it.addDisposable() }
    }

    protected fun Completable.subscribeCompletable(
        onError: (Throwable) -> Unit,
    ) {
        // The empty completion lambda means only failures reach the caller, and a successful
        // completion does nothing.
        this.observeOn(uiScheduler)
            .subscribe(
                {},
                { e ->
                    onError(e)
                },
            ).also { it.addDisposable() }
    }

    protected fun Completable.subscribeCompletableWithAction(
        onNext: () -> Unit,
        onError: (Throwable) -> Unit,
    ) {
        // Unlike subscribeCompletable, onNext is the completion action here, so it runs once when
        // the Completable finishes without error.
        this.observeOn(uiScheduler)
            .subscribe(
                onNext,
                { e ->
                    onError(e)
                },
            ).also { it.addDisposable() }
    }

    protected fun <K> Flowable<K>.subscribeSingle(
        onNext: (K) -> Unit,
        onError: (Throwable) -> Unit,
    ) {
        // Each emitted item reaches onNext, and the first error ends the stream and goes to
        // onError.
        this.observeOn(uiScheduler)
            .subscribe(
                { parsed ->
                    onNext(parsed)
                },
                { e ->
                    onError(e)
                },
            ).also { it.addDisposable() }
    }

    protected fun <K : Any> Single<K>.subscribeMaybe(
        onNext: (K) -> Unit,
        onError: (Throwable) -> Unit,
    ) {
        // A Single calls exactly one of these two callbacks, and calls it once.
        this.observeOn(uiScheduler)
            .subscribe(
                { t ->
                    onNext(t)
                },
                { e ->
                    onError(e)
                },
            ).also { it.addDisposable() }
    }

    // scanner
    /** The scheduler that view callbacks run on. */
    protected fun mainScheduler(): Scheduler = uiScheduler

    /** Delivers each item of [observable] to [onNext] on the main scheduler, for this presenter's life. */
    protected fun <K> subscribeTo(observable: Observable<K>, onNext: (K) -> Unit) = observable.subscribeObservable(onNext)
}
