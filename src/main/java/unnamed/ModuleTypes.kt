package unnamed

import android.content.Context

// Types that AppModule and ComponentFactory return and that exist nowhere else: each holds what
// its factory method is given. Nothing asks the graph for them yet.

class AppContextHolder(val context: Context)

class CacheHelper(val context: Context)

class SyncController(val syncInteractor: CardRepository, val subscriptionRepository: BiometricUnlock)

class Navigator(val fingerprintAuthenticator: FingerprintAuthenticator, val context: Context)
