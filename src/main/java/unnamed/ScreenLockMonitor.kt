/*
 * Locks the app based on activity lifecycle callbacks. It counts started and resumed activities,
 * leaving out StartActivity and InputPinActivity. It saves a timestamp when the last started
 * activity stops. On the next first start, it calls lock() once more than lock_delay_seconds have
 * passed. The observeCanProceed stream is combined with a "some activity is resumed" flag, and the
 * result, settled for one second, turns a shake listener on or off. A strong shake locks the app
 * and relaunches it. suppressNextLock and configuration changes make one stop and the following
 * start skip this bookkeeping.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.hardware.SensorEvent
import android.os.Bundle
import android.os.Handler
import com.cysavio.secureapp.ui.common.lock.PinActivity
import com.cysavio.secureapp.ui.settings.pin.input.InputPinActivity
import com.cysavio.securecard.ui.start.StartActivity
import io.card.payment.CardIOActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

class ScreenLockMonitor(private val context: Context) : Application.ActivityLifecycleCallbacks {

    /**
     * Holds whether at least one non-exempt activity is resumed; it starts as false.
     */
    private val isEnabledSubject = BehaviorSubject.createDefault(false)

    private val disposables = CompositeDisposable()

    private val lockPrefs = PreferenceStore(
            context.getSharedPreferences("lock_preferences", Context.MODE_PRIVATE))
    private val settingsPrefs = PreferenceStore(
            context.getSharedPreferences("settings_preferences", Context.MODE_PRIVATE))

    private val lockInteractor: PinUnlockFlow = AppComponentHolder.getAppComponent().lockInteractor()

    private val shakeDetector = ShakeDetector(context)

    private var cardScanSubscription: Disposable? = null

    private var startedActivities = 0
    private var resumedActivities = 0

    private var skipNextLock = false
    private var lockSuppressed = false

    /**
     * Activities are compared by class name, so the count and lock checks skip only these two
     * activities.
     */
    private fun isExemptActivity(activity: Activity) = activity::class.java.name == StartActivity::class.java.name
            || activity::class.java.name == InputPinActivity::class.java.name

    private fun onShake(event: SensorEvent) {
        // Only an event whose third value is below -8 counts; lock() runs at once, and the
        // relaunch follows 100 ms later.
        if (event.values[2] < -8) {
            Handler().postDelayed({
                restartApp()
            }, 100)

            lockInteractor.lock()
        }
    }

    /**
     * Starts the launch intent for the package name returned by getLocale; any exception,
     * including one from a missing intent, is ignored.
     */
    private fun restartApp() {
        try {
            val packageName = lockInteractor.getLocale()
            val i = context.packageManager.getLaunchIntentForPackage(packageName)
            context.startActivity(i)
        } catch (e: Exception) { }
    }

    private fun launchPin(authorized: Boolean) {
        if (authorized) {
            val intent = PinActivity.createIntent(context)
            // NEW_TASK is needed because the activity is started from a context that is not an
            // activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    private fun toggleShakeListener(enabled: Boolean) {
        if (enabled) {
            shakeDetector.start { event -> onShake(event) }
        } else {
            shakeDetector.stop()
        }
    }

    init {
        // The listener stays on only while both inputs are true.
        disposables.add(Observable.combineLatest(lockInteractor.observeCanProceed(),
                isEnabledSubject, BiFunction<Boolean, Boolean, Boolean> { authorizationNeeded, isFlowEnabled ->
            combineLockState(authorizationNeeded, isFlowEnabled)
        })
            .distinctUntilChanged()
            .debounce(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { isLockEnabled -> toggleShakeListener(isLockEnabled) })
    }

    override fun onActivityPaused(activity: Activity) {
        if (isExemptActivity(activity))
            return

        // Paired with the increment in onActivityResumed; exempt activities change neither count.
        resumedActivities -= 1

        isEnabledSubject.onNext(resumedActivities > 0)
    }

    @SuppressLint("CheckResult")
    override fun onActivityResumed(activity: Activity) {
        if (isExemptActivity(activity))
            return

        resumedActivities += 1

        isEnabledSubject.onNext(resumedActivities > 0)
    }

    override fun onActivityStarted(activity: Activity) {
        // This return skips the increment, which matches the stop that skipped its decrement, so
        // the count stays balanced.
        if (skipNextLock) {
            skipNextLock = false
            return
        }

        val lockTimeStamp = lockPrefs.getLong("last_lock_time")
        // Example: a delay of 30 seconds gives 30000 ms, and a timestamp saved 45000 ms ago passes
        // the check below.
        val lockDelay = settingsPrefs.getInt("lock_delay_seconds") * 1000

        startedActivities += 1

        if (startedActivities == 1) {
            // The count has already gone up, so an exempt first activity is still counted; only
            // the lock check is skipped.
            if (isExemptActivity(activity))
                return

            // When CardIOActivity is the first visible activity, PinActivity is launched once
            // observeAuthorizationNeeded emits true.
            if (activity is CardIOActivity) {
                // Any earlier subscription is disposed first, so at most one is active and
                // PinActivity is not launched twice.
                if (cardScanSubscription != null && !cardScanSubscription!!.isDisposed) {
                    cardScanSubscription!!.dispose()
                }
                cardScanSubscription = lockInteractor.observeAuthorizationNeeded()
                    .distinctUntilChanged()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { authorizationNeeded -> launchPin(authorizationNeeded) }
            }

            // lock() is called only when authorization is not already needed, so an app that is
            // already locked is not locked again.
            if ((System.currentTimeMillis() - lockTimeStamp) > lockDelay
                    && !lockInteractor.isAuthorizationNeeded()) {
                lockInteractor.lock()
            }
        }
    }

    @SuppressLint("CheckResult")
    override fun onActivityStopped(activity: Activity) {
        // A rotation or a suppressed lock leaves the count unchanged and sets up the next start to
        // skip its check; lockSuppressed is used up here.
        if (activity.isChangingConfigurations || lockSuppressed) {
            lockSuppressed = false
            skipNextLock = true
        } else {
            startedActivities -= 1

            if (startedActivities == 0) {
                if (isExemptActivity(activity))
                    return

                // Saved only when the last counted activity stops; onActivityStarted measures the
                // lock delay from this time.
                lockPrefs.putLong("last_lock_time", System.currentTimeMillis())
            }
        }
    }

    private fun combineLockState(authorizationNeeded: Boolean, isFlowEnabled: Boolean): Boolean {
        return authorizationNeeded && isFlowEnabled
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}

    /**
     * Takes effect at the next onActivityStopped, which then skips both the count and the next
     * start's lock check.
     */
    fun suppressNextLock() {
        lockSuppressed = true
    }

}
