/*
 * Supplies the face-down lock screen with the stored enabled flag, the app list from the items
 * provider and the selected app, and writes the user's choices back to the pin interactor. On
 * first attach it shows the current flag without animation. It then subscribes to flag changes and
 * loads the apps on the UI scheduler. Both subscriptions are held in disposables until onDestroy.
 */
package com.cysavio.secureapp.ui.settings.face_down_lock

import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import moxy.InjectViewState
import moxy.MvpPresenter
import unnamed.AppInfo
import unnamed.AuthViewActions
import unnamed.ErrorParser
import unnamed.ItemsProvider
import unnamed.PinInteractor

@InjectViewState
class FaceDownLockSettingsPresenter(
    private val settingsInteractor: PinInteractor,
    private val systemAppManager: ItemsProvider,
    private val uiScheduler: Scheduler,
    private val errorParser: ErrorParser
) : MvpPresenter<AuthViewActions>() {
    private val disposables = CompositeDisposable()

    internal fun onAppSelected(appInfo: AppInfo) {
        settingsInteractor.selectedAppPackage = appInfo.packageName
        viewState.showItem(appInfo)
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.showControls(
            settingsInteractor.isFaceDownLockEnabled,
            animated = false
        )
        observeFaceDownLockState()
        loadApps()
    }

    private fun loadApps() {
        disposables.add(
            systemAppManager
                .getItems()
                .observeOn(uiScheduler)
                .subscribe(this::onAppsLoaded, this::showError)
        )
    }

    /**
     * Errors from the flag stream go to errorParser.handleError, while errors from app loading are
     * shown to the view through showError.
     */
    private fun observeFaceDownLockState() {
        disposables.add(
            settingsInteractor
                .faceDownLockEnabledObservable
                .observeOn(uiScheduler)
                .subscribe({ enabled -> onEnabledChanged(enabled) }, errorParser::handleError)
        )
    }

    private fun showError(throwable: Throwable) {
        viewState.showStatus(errorParser.parseError(throwable))
    }

    private fun onEnabledChanged(enabled: Boolean) {
        viewState.showControls(enabled, animated = true)
    }

    /**
     * This only flips the stored flag. The view is updated by the faceDownLockEnabledObservable
     * subscription, not here.
     */
    internal fun onFaceDownLockClicked() {
        settingsInteractor.isFaceDownLockEnabled = !settingsInteractor.isFaceDownLockEnabled
    }

    private fun onAppsLoaded(apps: List<AppInfo>) {
        viewState.showItems(apps)

        // Example: with stored package b and apps [a, b], b is selected. With apps [a, c], the
        // fallback picks a and stores a's package. With an empty list, the stored package becomes
        // null and no item is shown.
        var selectedApp: AppInfo? = apps.firstOrNull {
            it.packageName == settingsInteractor.selectedAppPackage
        }

        // The stored app is not in the list: fall back to a default and store it
        if (selectedApp == null) {
            // The first app of the list; null only when the list is empty.
            selectedApp = apps.firstOrNull()
            settingsInteractor.selectedAppPackage = selectedApp?.packageName
        }

		if (selectedApp != null) {
			viewState.showItem(selectedApp)
		}
    }
}
