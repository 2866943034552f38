/*
 * Declares reading remote settings as an Observable and applying a given settings object as a
 * Completable.
 */
package unnamed

import io.reactivex.Completable
import io.reactivex.Observable

interface RemoteSettingsRepository {

    fun getRemoteSettings(): Observable<RemoteSettings>

    fun applySettings(remoteSettings: RemoteSettings): Completable
}
