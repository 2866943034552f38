/*
 * Robolectric test of the file sync's service. setUp starts a stub Dropbox server on a temp folder
 * with one token and points the app at it. The test saves an account with that token, writes one
 * file, queues its upload and starts the sync. It polls for the started SyncService intent, then
 * builds the service and checks its foreground notification. It waits for the service to stop
 * itself and checks that the file reached the stub's folder. tearDown clears the property, the
 * stub and the databases so tests don't share state.
 */
package com.cysavio.secureapp.infrastructure.services.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.cysavio.securecard.Installer;
import com.cysavio.stubs.DropboxServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;
import unnamed.AppComponentHolder;
import unnamed.AppGraph;
import unnamed.FileStorage;

/** The file sync runs under the foreground service that the app starts for it; it stops when the sync is idle. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SyncServiceTest {
    private DropboxServer dropbox;
    private Path folder;

    @Before
    public void setUp() throws Exception {
        Installer.grantNormalPermissions();
        folder = Files.createTempDirectory("dropbox");
        dropbox = DropboxServer.start(folder, 0);
        dropbox.addToken("t0k");
        System.setProperty("secureapp.dropbox_host", dropbox.host());
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("secureapp.dropbox_host");
        dropbox.stop();
        Installer.forgetDatabases();
    }

    @Test
    public void fileSyncStartsTheForegroundServiceWhichStopsWhenIdle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppGraph graph = AppComponentHolder.getAppComponent();
        // The token must match the one the stub was given in setUp.
        graph.getKeyHolder().saveDropboxAccount("t0k", "42");
        try (FileOutputStream out = new FileOutputStream(new FileStorage(app).createFile("p1.scf"))) {
            out.write(new byte[1024]);
        }

        // Queued on an io thread and awaited, so the task exists before startSync and the blocking
        // database work stays off the main thread.
        Completable.fromAction(() -> graph.fileSyncInteractor().enqueueUpload(Collections.singletonList("p1")))
                .subscribeOn(Schedulers.io()).blockingAwait();
        graph.fileSyncInteractor().startSync();
        Intent started = null;
        // One 20-second deadline covers both waits below.
        long deadline = System.currentTimeMillis() + 20_000L;
        while (started == null && System.currentTimeMillis() < deadline) {
            // Idling the main looper runs posted work such as the startService call; the sleep
            // gives the io threads time to progress.
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedService();
            Thread.sleep(10);
        }
        assertNotNull(started);
        assertEquals(SyncService.class.getName(), started.getComponent().getClassName());

        // Robolectric records a started service without creating it, so the test builds one from
        // the captured intent.
        ServiceController<SyncService> service = Robolectric.buildService(SyncService.class, started).create();
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        while (!shadowOf(service.get()).isStoppedBySelf() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // The uploaded file lands under files/ in the stub's folder.
        assertTrue(Files.exists(folder.resolve("files/p1.scf")));
        service.destroy();
    }
}
