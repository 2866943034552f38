/*
 * Decides which single notification the app should show and publishes it through a
 * BehaviorProcessor, which callers read via observeSelectedType. Each new stored list, and each
 * reset, reruns resolveNotificationType. That method checks the types in a fixed priority order
 * and may save default records for types not yet stored. selectType and updateType rewrite or
 * delete one stored record on the io scheduler. Apart from the initial value, reading the list and
 * publishing the type happen on one single-thread executor, so recalculations never overlap.
 */
package unnamed

import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.schedulers.Schedulers
import org.threeten.bp.Duration
import org.threeten.bp.LocalDateTime
import java.util.concurrent.Executors

class NotificationsPresenter(
    private val notificationsRepository: NotificationRepository2,
    private val syncPreferences: StateHolder,
    private val subscriptionManager: BillingStateProvider,
    private val elementsRepository: SecureElementRepository,
    private val keysDataSource: KeyStore2
) : FieldStateHolder {
    /**
     * Latest list from the repository, kept so reset can resolve again without a new emission; it
     * is null until the first emission arrives.
     */
    private var notifications: List<NotificationState>? = null
    /**
     * Starts at NO_NOTIFICATION so subscribers get a value at once; afterwards it emits only when
     * the resolved type differs from the current value.
     */
    private val currentTypeSubject = BehaviorProcessor.create<NotificationState.Type2>()
    private val disposables = CompositeDisposable()
    private val executor = Executors.newSingleThreadExecutor()

    init {
        currentTypeSubject.onNext(NotificationState.Type2.NO_NOTIFICATION)
        // onBackpressureLatest keeps only the newest list if the executor falls behind the
        // repository stream.
        disposables.add(
            notificationsRepository.getAllNotifications()
                .onBackpressureLatest()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.from(executor))
                .subscribe{ onNotificationsChanged(it) }
        )
    }

    private fun onNotificationsChanged(list: List<NotificationState>) {
        notifications = list
        val type = resolveNotificationType(list)
        if (type != null && currentTypeSubject.value != type) currentTypeSubject.onNext(type)
    }

    private fun refreshCurrentType() {
        val type = resolveNotificationType(notifications)
        // Before the first repository emission, notifications is null and resolve returns null, so
        // a reset at that point emits nothing.
        if (type != null && currentTypeSubject.value != type) currentTypeSubject.onNext(type)
    }

    private fun hasActiveSubscription(): Boolean {
        // A missing billing state returns true; otherwise the result is true only for
        // AccessState.Limited.
        val gk = subscriptionManager.getSubject().value ?: return true
        return gk is AccessState.Limited
    }

    // Picks the notification to show, in order of priority; may store missing notifications first.
    private fun resolveNotificationType(notificationsList: List<NotificationState>?): NotificationState.Type2? {
        if (notificationsList == null) return null
        // If several records share a type, the last one in the list wins.
        val map = HashMap<NotificationState.Type2, NotificationState>()
        for (l in notificationsList) {
            map[l.notificationType] = l
        }
        // Each handler runs only when all earlier ones returned false, so a later type's default
        // record is not saved on a pass where an earlier type wins. Example: a missing
        // BURGLAR_PHOTO record is saved hidden and returns false; a missing RATE_APP record is
        // then saved visible and returns true, so TRIAL_SUBSCRIPTION is not checked on that pass.
        if (handleBurglarPhoto(map)) return NotificationState.Type2.BURGLAR_PHOTO_CREATED
        if (handleRateApp(map)) return NotificationState.Type2.RATE_APP
        if (handleTrialSubscription(map)) return NotificationState.Type2.TRIAL_SUBSCRIPTION
        if (hasSyncError()) return NotificationState.Type2.SYNC_ERROR
        if (handleSubscribeOffer(map)) return NotificationState.Type2.SUBSCRIBE_OFFER
        if (handlePinCode(map)) return NotificationState.Type2.SET_PIN_CODE
        return NotificationState.Type2.NO_NOTIFICATION
    }

    private fun saveNotification(l: NotificationState) {
        // The save is started and not awaited, so the current pass keeps working from the map it
        // built before the write.
        notificationsRepository.saveNotification(l).subscribe()
    }

    private fun handleBurglarPhoto(notifications: Map<NotificationState.Type2, NotificationState>): Boolean {
        val type: NotificationState.Type2 = NotificationState.Type2.BURGLAR_PHOTO_CREATED
        val l = notifications[type]
        if (l == null) {
            // A missing record is stored hidden, so this notice appears only once a stored record
            // has visible set.
            saveNotification(NotificationState(type, false, 0,0,0,0))
            return false
        }
        if (l.visible) return true
        return false
    }

    private fun handlePinCode(notifications: Map<NotificationState.Type2, NotificationState>): Boolean {
        // While keys exist, the PIN reminder is never shown and no record is written for it.
        if (hasKeys()) return false

        val type: NotificationState.Type2 = NotificationState.Type2.SET_PIN_CODE
        val l = notifications[type]
        if (l == null) {
            // A first record is saved visible with count 1 and shown on this same pass.
            saveNotification(NotificationState(type, true, 1, 0, 0, 0))
            return true
        }
        if (l.visible) return true
        return false
    }

    private fun handleRateApp(notifications: Map<NotificationState.Type2, NotificationState>): Boolean {
        val type: NotificationState.Type2 = NotificationState.Type2.RATE_APP
        val l = notifications[type]
        if (l == null) {
            saveNotification(NotificationState(type, true, 0, 0,0,0))
            return true
        }
        if (!l.visible) return false
        // Stops once dismissals and user opens reach three in total, e.g. notNowCount 2 plus
        // openByUserCount 1. After that it shows only while count is 1 to 3, so a fresh record
        // saved with count 0 shows on its first pass but not on later ones until count rises.
        if (l.notNowCount + l.openByUserCount >= 3) return false
        if (l.count > 3) return false
        return l.count > 0
    }

    private fun handleSubscribeOffer(notifications: Map<NotificationState.Type2, NotificationState>): Boolean {
        // getElementsCount blocks the calling thread (the executor) until the repository returns
        // the count; with zero elements no offer is made.
        if (hasActiveSubscription()) return false
        if (getElementsCount() == 0) return false

        val type: NotificationState.Type2 = NotificationState.Type2.SUBSCRIBE_OFFER
        val l = notifications[type]
        if (l == null) {
            saveNotification(NotificationState(type, true, 1,0,0,0))
            return true
        }
        if (l.visible) return true
        // After more than 3 offers it never returns. Otherwise it reappears with count + 1 once
        // now reaches time plus 1 day.
        if (l.count > 3) return false
        val now = LocalDateTime.now(TimeConstants.DEFAULT_ZONE)
        // Example: a hidden record with count 2 whose timestamp is one day and one minute old is
        // saved as visible with count 3 and zeroed counters, and the method returns true; with
        // count 4 it returns false before reading the clock.
        val nextTime = l.timestamp.plusDays(1)
        if (now >= nextTime) {
            saveNotification(
                NotificationState(type, true, l.count + 1, 0, 0, 0)
            )
        } else return false

        return true
    }

    private fun handleTrialSubscription(notifications: Map<NotificationState.Type2, NotificationState>): Boolean {
        val type: NotificationState.Type2 = NotificationState.Type2.TRIAL_SUBSCRIPTION
        val l = notifications[type]
        if (l == null) {
            // A first record is saved visible with zero counts and shown on this pass only.
            // Afterwards it shows only while visible with openAppCount at least 1 and count at
            // least 4.
            saveNotification(NotificationState(type, true, 0, 0, 0, 0))
            return true
        }
        if (!l.visible) return false
        val now = LocalDateTime.now(TimeConstants.DEFAULT_ZONE)
        Duration.between(l.timestamp, now).toDays()
        return l.openAppCount >= 1 && l.count >= 4
    }

    private fun hasKeys(): Boolean {
        return keysDataSource.hasKeys()
    }

    private fun getElementsCount(): Int {
        return elementsRepository.getElementCount().blockingGet()
    }

    private fun hasSyncAccount(): Boolean {
        // True only when a sync state exists and carries an error; a null state gives false.
        val ug = syncPreferences.state
        return ug?.error != null
    }

    private fun hasSyncError(): Boolean {
        return hasSyncAccount()
    }

    private fun onNotificationUpdated(type: NotificationState.Type2) {

    }

    private fun onUpdateError(e: Throwable) {
        e.printStackTrace()
    }

    private fun updateNotificationWith(
        updater: (NotificationState?) -> NotificationState?,
        type: NotificationState.Type2,
        w: OptionalValue<NotificationState>
    ): Single<NotificationState.Type2> {
        // The updater receives the stored record or null and returns its replacement; a null
        // result deletes by type instead of saving. The Single emits type only after that write or
        // delete completes.
        val l = updater.invoke(w.value)
        val completable = if (l != null) {
            notificationsRepository.saveNotification(l)
        } else {
            notificationsRepository.deleteByType(type)
        }
        return completable.andThen(Single.just(type))
    }

    override fun observeSelectedType(): Flowable<NotificationState.Type2> {
        // Slow subscribers get only the newest type, and a new subscriber first receives the
        // current value.
        return currentTypeSubject.onBackpressureLatest()
    }

    override fun updateType(
        type: NotificationState.Type2,
        updater: (NotificationState?) -> NotificationState?
    ) {
        // The read, the update and the write all run on the io scheduler, and any error reaches
        // onUpdateError.
        disposables.add(
            notificationsRepository.getByType(type)
                .flatMap {
                    updateNotificationWith(updater, type, it)
                }
                .subscribeOn(Schedulers.io())
                .subscribe({ onNotificationUpdated(it) }) { onUpdateError(it) }
        )
    }

    override fun selectType(type: NotificationState.Type2) {
        when (type){
            NotificationState.Type2.SUBSCRIBE_OFFER -> {
                updateType(NotificationState.Type2.SUBSCRIBE_OFFER) {
                    // The !! needs a stored SUBSCRIBE_OFFER record; if none exists it throws
                    // inside flatMap and the error reaches onUpdateError. The counts are kept, so
                    // the daily retry in handleSubscribeOffer continues from the same count.
                    NotificationState(type, false, it!!.count, it.openAppCount, it.notNowCount, it.openByUserCount)
                }
            }
            NotificationState.Type2.SET_PIN_CODE -> {
                updateType(NotificationState.Type2.SET_PIN_CODE) {
                    // Hiding SET_PIN_CODE also zeroes its counts; handlePinCode then returns false
                    // for as long as the record stays hidden.
                    NotificationState(type, false, 0,0,0,0)
                }
            }
            else -> {}
        }
        // Any selection clears the shown notification at once on the executor, without waiting for
        // the stored update; the next list emission or reset resolves the type again.
        executor.execute { currentTypeSubject.onNext(NotificationState.Type2.NO_NOTIFICATION) }
    }

    override fun reset() {
        // Runs on the executor, so it is ordered after any list updates already queued there.
        executor.execute{ refreshCurrentType() }
    }
}
