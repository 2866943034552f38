package unnamed

import io.reactivex.Maybe
import io.reactivex.Single

/**
 * Where the remote settings come from: the onboarding type (1 or 2) and the settings file.
 */
interface RemoteSettingsProvider {

    fun observeOnboardingType(): Single<Int>

    fun getRemoteSettings(): Maybe<RemoteSettings>
}
