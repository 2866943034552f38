/*
 * Round-trips NotificationState values through the Room-backed repository and checks both single
 * reads by type and the live list stream. Each test starts from an emptied table. Every call is
 * subscribed on the io scheduler and blocked on, because the test itself runs on the main thread.
 */
package unnamed

import android.app.Application
import com.cysavio.securecard.Installer
import androidx.test.core.app.ApplicationProvider
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.threeten.bp.LocalDateTime
import java.util.concurrent.TimeUnit

/** Notification states through NotificationRepositoryImpl → NotificationRepository → Room. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NotificationRepositoryTest {
    /**
     * Kotlin runs init blocks and property initializers in declaration order, so this runs first
     * and the repository below opens a fresh database instead of one a previous test left open.
     */
    init {
        Installer.forgetDatabases()
    }

    private val repository = NotificationRepositoryImpl(
        NotificationRepository(ApplicationProvider.getApplicationContext(), AddressMapper())
    )

    /**
     * The fixed timestamp means two calls with the same type and count build states with the same
     * time, so a state read back can be compared with a newly built one.
     */
    private fun state(type: NotificationState.Type2, count: Int) =
        NotificationState(type, true, count, 1, 2, 3, LocalDateTime.of(2024, 5, 6, 7, 8, 9))

    @Before
    fun clear() {
        // Room refuses queries on the main thread, which is the test's thread.
        repository.clearAll().subscribeOn(Schedulers.io()).blockingAwait()
    }

    @Test
    fun savedStateIsReadBackByType() {
        val saved = state(NotificationState.Type2.RATE_APP, 2)
        repository.saveNotification(saved).subscribeOn(Schedulers.io()).blockingAwait()

        val read = repository.getByType(NotificationState.Type2.RATE_APP)
            .subscribeOn(Schedulers.io()).blockingGet().value
        assertEquals(saved, read)
        assertNull(repository.getByType(NotificationState.Type2.SET_PIN_CODE)
            .subscribeOn(Schedulers.io()).blockingGet().value)
    }

    @Test
    fun saveReplacesTheStateOfItsTypeAndListIsEmittedAgain() {
        // test() subscribes and records every list emitted; awaitCount(1) waits for the first
        // list, which is read from the table just cleared.
        val all = repository.getAllNotifications().subscribeOn(Schedulers.io()).test()
        all.awaitCount(1)
        // RATE_APP is saved with count 1 and then with 4, which takes its place. SUBSCRIBE_OFFER
        // is saved and then deleted. The table should end with the single RATE_APP state of count
        // 4.
        repository.saveNotification(state(NotificationState.Type2.RATE_APP, 1))
            .andThen(repository.saveNotification(state(NotificationState.Type2.RATE_APP, 4)))
            .andThen(repository.saveNotification(state(NotificationState.Type2.SUBSCRIBE_OFFER, 1)))
            .andThen(repository.deleteByType(NotificationState.Type2.SUBSCRIBE_OFFER))
            .subscribeOn(Schedulers.io()).blockingAwait()

        // The tracker may fold several changes into one emission; the last one holds the end state.
        val deadline = System.currentTimeMillis() + 5000
        // Waits up to 100 ms at a time for another emission, until the last list equals that end
        // state or five seconds have passed.
        while (all.values().last() != listOf(state(NotificationState.Type2.RATE_APP, 4))
            && System.currentTimeMillis() < deadline) {
            all.awaitCount(all.valueCount() + 1, {}, 100)
        }
        assertEquals(emptyList<NotificationState>(), all.values().first())
        assertEquals(listOf(state(NotificationState.Type2.RATE_APP, 4)), all.values().last())
        all.dispose()
    }
}
