/*
 * Checks the remote settings pipeline end to end against a local file server: RemoteSettingsSync
 * fetches a JSON file through RemoteSettingsSource and stores it in RemoteSettingsRepositoryImpl,
 * where a fresh repository on the same context can read it back. Each test builds its own sync
 * objects over a server created with the test instance and stopped after it. Beyond the normal
 * path, the tests check two failure cases and one mapping. An unreachable server leaves the stored
 * settings untouched, and so does a truncated file. The mapping is how getAppVersion reads the
 * Firebase Remote Config "onboardingType" default.
 */
package unnamed

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.cysavio.stubs.RemoteSettingsServer
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.nio.file.Paths
import java.text.SimpleDateFormat

/** J13: settings file from the loopback server → RemoteSettingsSync → RemoteSettingsRepositoryImpl. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RemoteSettingsSyncTest {
    /**
     * JUnit creates a new instance for each test method, so every test gets its own server over
     * the same stub file.
     */
    private val server = RemoteSettingsServer.start(Paths.get("stubs/remote-settings/config.json"), 0)
    private val context = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun stopServer() = server.stop()

    /**
     * The trampoline scheduler runs the fetch on the calling thread, so startSync has finished by
     * the time it returns and the assertions that follow see its result.
     */
    private fun sync(url: String, repository: RemoteSettingsRepository) =
        RemoteSettingsSync(RemoteSettingsSource(url, Schedulers.trampoline()), repository)

    @Test
    fun settingsFileIsParsedAppliedAndKept() {
        sync(server.url(), RemoteSettingsRepositoryImpl(context)).startSync()

        // A new repository reads what the sync stored.
        val settings = RemoteSettingsRepositoryImpl(context).getRemoteSettings().blockingFirst()
        assertEquals(3, settings.version)
        assertEquals(SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-03-01 09:30:00"), settings.timestamp)
        assertEquals(true, settings.limitedTimeIsActive)
        assertEquals(RemotePurchaseScreenSettings(FontStyle.BOLD, 18f, FontStyle.NORMAL, 14f,
            FontStyle.NORMAL /* "Bold": only exact "bold" is bold */, 12.5f, FontStyle.BOLD, 16f,
            "paid_subscription_button"), settings.remotePurchaseScreenSettings)
        assertEquals(SpecialOfferScreenSettings(true, 20f, FontStyle.BOLD, 15f, FontStyle.NORMAL,
            22f, FontStyle.BOLD, FontStyle.NORMAL, 17f, "paid_subscription_button"),
            settings.remoteSpecialOfferScreenSettings)
    }

    @Test
    fun unreachableServerLeavesAppliedSettingsAsTheyWere() {
        val repository = RemoteSettingsRepositoryImpl(context)
        // Port 1 on loopback has no server here, so this fetch fails. The observer is subscribed
        // on this sync object, yet below it counts the value stored by another sync over the same
        // repository.
        val observer = sync("http://127.0.0.1:1/config.json", repository).observeRemoteControl().test()
        sync("http://127.0.0.1:1/config.json", repository).startSync()
        observer.assertNoValues().assertNoErrors()

        // One good fetch stores version 3 and gives the observer its single value. The fetch after
        // server.stop() fails and must add neither a value nor an error.
        sync(server.url(), repository).startSync()
        server.stop()
        sync(server.url(), repository).startSync()
        observer.assertValueCount(1).assertNoErrors()
        assertEquals(3, repository.getRemoteSettings().blockingFirst().version)
    }

    @Test
    fun brokenFileLeavesAppliedSettingsAsTheyWere() {
        val repository = RemoteSettingsRepositoryImpl(context)
        sync(server.url(), repository).startSync()
        // The file is cut off after a key, so it cannot be parsed. Its version 7 must not reach
        // the repository, which still reports 3 from the earlier sync.
        val broken = java.io.File.createTempFile("config", ".json").apply { writeText("{\"version\": 7, \"subscription_screen\": ") }
        val brokenServer = RemoteSettingsServer.start(broken.toPath(), 0)
        try {
            sync(brokenServer.url(), repository).startSync()
        } finally {
            brokenServer.stop()
        }
        assertEquals(3, RemoteSettingsRepositoryImpl(context).getRemoteSettings().blockingFirst().version)
    }

    @Test
    fun appVersionIsOneOnlyForOnboardingTypeOld() {
        // Only "old" gives 1; "new" and a missing key both give 2.
        assertEquals(1, appVersionWith(mapOf("onboardingType" to "old")))
        assertEquals(2, appVersionWith(mapOf("onboardingType" to "new")))
        assertEquals(2, appVersionWith(emptyMap()))
    }

    private fun appVersionWith(defaults: Map<String, Any>): Int {
        // Defaults go to the shared FirebaseRemoteConfig instance asynchronously. The main looper
        // idle below lets the pending tasks finish before the emitted values are read.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(defaults)
        val version = sync(server.url(), RemoteSettingsRepositoryImpl(context)).getAppVersion().test()
        // Task listeners run on the main looper.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(version.values().isEmpty())
        return version.values().single()
    }
}
