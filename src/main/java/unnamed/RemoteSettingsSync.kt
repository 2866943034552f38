/*
 * Fetches remote settings and gives them to RemoteSettingsRepository to apply. It also exposes
 * that repository's settings stream and the onboarding type from the source.
 */
package unnamed

import io.reactivex.Observable
import io.reactivex.Single

class RemoteSettingsSync(private val remoteSettingsRepository: RemoteSettingsSource,
                         private val remoteControlRepository: RemoteSettingsRepository) {

    /**
     * Fire-and-forget: errors are printed and then swallowed, and the Disposable is discarded, so
     * the call cannot be cancelled or awaited.
     */
    fun startSync() {
        remoteSettingsRepository.getRemoteSettings()
            .flatMapCompletable { remoteControlRepository.applySettings(it) }
            .doOnError { logError(it) }
            .onErrorComplete()
            .subscribe()
    }

    private fun logError(it: Throwable?) {
        it?.printStackTrace()
    }

    /**
     * Returns observeOnboardingType from the settings source.
     */
    fun getAppVersion(): Single<Int> {
        return remoteSettingsRepository.observeOnboardingType()
    }

    fun observeRemoteControl(): Observable<RemoteSettings> {
        return remoteControlRepository.getRemoteSettings()
    }

}
