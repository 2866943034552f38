package com.cysavio.secureapp.ui.util.moxy

import moxy.MvpPresenter
import moxy.MvpView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Keeps one CompositeDisposable for the presenter's whole life. addDisposable adds to it, and
 * onDestroy disposes it.
 */
abstract class RxMvpPresenter<T : MvpView> : MvpPresenter<T>() {

    private val disposables = CompositeDisposable()

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    protected fun Disposable.addDisposable() {
        disposables.add(this)
    }

    protected fun getDisposables(): CompositeDisposable = disposables
}
