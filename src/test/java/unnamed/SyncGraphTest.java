/*
 * Builds the sync objects through the app's own graph instead of by hand. It then checks the
 * SubscriptionViewModel's state as a storage account is saved and as a sync is tried without a
 * subscription. The application loads lazily, so the test's first getApplication call creates it
 * and with it the graph. tearDown drains main-looper work for a second before the databases are
 * forgotten.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cysavio.secureapp.domain.models.exceptions.NoSubscriptionException;
import com.cysavio.securecard.Installer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/** The app's graph builds the sync objects and the unlock flow on them; sync stays behind the paywall. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SyncGraphTest {
    @Before
    public void install() throws ReflectiveOperationException {
        Installer.grantNormalPermissions();
    }

    @After
    public void tearDown() throws Exception {
        // The graph's notifications start on a background thread: let them finish first.
        long end = System.currentTimeMillis() + 1000L;
        // Idles for the whole second rather than stopping early, since background work can still
        // post to the main looper.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Installer.forgetDatabases();
    }

    @Test
    public void connectedStorageWaitsForTheSubscriptionBeforeSyncing() {
        // Touches the lazily loaded application so it exists before the graph is read.
        RuntimeEnvironment.getApplication();
        AppGraph graph = AppComponentHolder.getAppComponent();
        assertNotNull(graph.getPinUnlockFlow());

        SubscriptionViewModel sync = graph.getSubscriptionViewModel();
        // With no storage account saved, the state is DISABLED.
        assertEquals(SyncState.DISABLED, sync.getState().blockingFirst());

        graph.getKeyHolder().saveDropboxAccount("t0k", "42");
        // Saving a Dropbox account alone moves the state to IDLE.
        assertEquals(SyncState.IDLE, sync.getState().blockingFirst());

        List<Throwable> errors = new ArrayList<>();
        // Subscribed before startPurchase so the error is caught; the list keeps it after dispose.
        Disposable watch = sync.getErrors().subscribe(errors::add);
        sync.startPurchase();
        watch.dispose();

        // Exactly one error, a NoSubscriptionException, and the state is still IDLE, so no sync
        // ran.
        assertEquals(1, errors.size());
        assertTrue(errors.get(0) instanceof NoSubscriptionException);
        assertEquals(SyncState.IDLE, sync.getState().blockingFirst());
    }
}
