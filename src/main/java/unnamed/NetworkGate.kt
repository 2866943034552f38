package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import io.reactivex.Observable

/**
 * The file sync's gate (ValueSource2): transfers may run while the device is online, and with the
 * Wi-Fi-only setting only on an unmetered network. observeValue emits on each network or setting
 * change.
 */
class NetworkGate(
    context: Context,
    private val settings: SettingsRepository
) : ValueSource2 {

    private val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    override fun isReady(): Boolean {
        val capabilities = connectivity.getNetworkCapabilities(connectivity.activeNetwork) ?: return false
        if (!capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) return false
        return !settings.isSyncByWifi() ||
                capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
    }

    override fun observeValue(): Observable<Boolean> {
        val networkChanges = Observable.create<Boolean> { emitter ->
            val callback = object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) = emitter.onNext(isReady())
                override fun onLost(network: Network) = emitter.onNext(isReady())
                override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) =
                    emitter.onNext(isReady())
            }
            connectivity.registerDefaultNetworkCallback(callback)
            emitter.setCancellable { connectivity.unregisterNetworkCallback(callback) }
        }
        // The setting's stream starts with its current value, which is no change.
        val settingChanges = settings.observeSyncByWifi().skip(1).map { isReady() }
        return Observable.merge(networkChanges, settingChanges)
    }
}
