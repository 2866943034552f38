package com.cysavio.secureapp.ui.util.moxy

import moxy.MvpPresenter
import moxy.MvpView
import unnamed.fy
import unnamed.zi0

/**
 * Keeps one fy for the presenter's whole life. addDisposable adds to it, and onDestroy calls its
 * g.
 */
abstract class RxMvpPresenter<T : MvpView> : MvpPresenter<T>() {

    private val disposables = fy()

    override fun onDestroy() {
        super.onDestroy()
        disposables.g()
    }

    protected fun zi0.addDisposable() {
        disposables.a(this)
    }

    // No-op.
    protected fun zi0.removeDisposable() {
    }

    protected fun getDisposables(): fy = disposables
}
