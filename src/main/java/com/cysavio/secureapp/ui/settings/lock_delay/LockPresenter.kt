/*
 * Keeps the lock setting and its delay in step with the screen. After the first view attaches, it
 * subscribes to the lock-enabled setting and to the locked state and delivers both on uiScheduler.
 * The subscriptions live until onDestroy. View changes come from these streams, while user actions
 * only write settings, except a delay choice, which is also shown at once.
 */
package com.cysavio.secureapp.ui.settings.lock_delay

import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import moxy.InjectViewState
import moxy.MvpPresenter
import unnamed.ErrorParser
import unnamed.PagesView
import unnamed.PinInteractor
import unnamed.PinUnlockFlow

@InjectViewState
class LockPresenter(
        private val settingsInteractor: PinInteractor,
        private val lockInteractor: PinUnlockFlow,
        private val uiScheduler: Scheduler,
        private val errorParser: ErrorParser
) : MvpPresenter<PagesView>() {

    private val disposables = CompositeDisposable()

    fun toggleLock() {
        // Inverts the stored value; the switch follows through the observeLockEnabled stream.
        val enabled = !settingsInteractor.isLockEnabled()
        settingsInteractor.setLockEnabled(enabled)
    }

    internal fun onDelaySelected(delay: Int) {
        settingsInteractor.setLockDelay(delay)
        viewState.showPageCount(delay)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        observeSettings()
        observeLockState()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    private fun observeSettings() {
        disposables.add(settingsInteractor.observeLockEnabled()
                .observeOn(uiScheduler)
                .subscribe(::updateLockState, ::showError))
    }

    private fun observeLockState() {
        disposables.add(lockInteractor.observeLocked()
                .observeOn(uiScheduler)
                .subscribe(::setButtonEnabled, ::showError))
    }

    private fun updateLockState(locked: Boolean) {
        viewState.showLockEnabled(locked)

        // With the lock on and no delay stored yet, fall back to 15 seconds.
        val delay = settingsInteractor.getLockDelay()
        // For example, locked true with delay 0 stores and selects 15, and locked false with delay
        // 0 just shows 0. Any stored non-zero delay is shown as it is.
        if (!locked or (delay != 0)) {
            viewState.showPageCount(settingsInteractor.getLockDelay())
        } else {
            onDelaySelected(15)
        }
    }

    private fun setButtonEnabled(enabled: Boolean) {
        viewState.setButtonEnabled(enabled)
    }

    private fun showError(e: Throwable) {
        val error = errorParser.parseError(e)
        viewState.showMessage(error)
    }

}
