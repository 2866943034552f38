/*
 * Exercises a sync controller built over a Room-backed task queue, a recording remote side and the
 * local file store. Trampoline scheduling makes each startSync finish its work on the calling
 * thread before the assertions run. Tests queue work through the controller's enqueue, release and
 * retain calls, then check which remote calls were made, which local files and queued tasks
 * remain, and the sequence of sync states it emits. Database work goes through
 * LocalKeyStoreTest.io, because Room will not run on the test's main thread.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static unnamed.LocalKeyStoreTest.io;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.cysavio.secureapp.data.source.local.db.ContainerDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileSyncControllerTest {

    /** Transfers always allowed (the network gate of the app is not in the build yet). */
    static final ValueSource2 ALWAYS = new ValueSource2() {
        @Override
        public boolean isReady() {
            return true;
        }

        @Override
        public Observable<Boolean> observeValue() {
            return Observable.never();
        }
    };

    /** A remote side that records what the sync asks of it. */
    static class RecordingRemote implements FileRepository<String> {
        /**
         * Each method appends a fixed label plus its argument; fromAction defers that until the
         * Completable is subscribed, so calls holds only work the sync actually ran, in the order
         * it ran.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public Completable saveFiles(List<? extends String> files) {
            return Completable.fromAction(() -> files.forEach(f -> calls.add("delete " + f)));
        }

        @Override
        public Observable<ByteRange> observeFile(String file) {
            // Observers of file progress and storage info get no items and complete at once.
            return Observable.empty();
        }

        @Override
        public Completable removeFile(String file) {
            return Completable.fromAction(() -> calls.add("download " + file));
        }

        @Override
        public Observable<RemoteStorageErrorType> observeStorageInfo() {
            return Observable.empty();
        }

        @Override
        public Completable deleteFileById(String fileId) {
            return Completable.fromAction(() -> calls.add("upload " + fileId));
        }

        @Override
        public Observable<ByteRange> getFileState(String file) {
            return Observable.empty();
        }
    }

    /**
     * One shared instance whose calls list is never cleared, so its records pile up across every
     * test that uses it.
     */
    static final FileRepository<String> NO_FILES = new RecordingRemote();

    private FileStorage files;
    private TasksDao tasks;
    private RecordingRemote remote;
    private FileSyncController<String> sync;

    @Before
    public void setUp() {
        Context context = ApplicationProvider.getApplicationContext();
        ContainerDatabase db = ContainerDatabase.getDatabase(context);
        tasks = db.getFourthDao();
        // Clears tasks left in the shared database by earlier tests, so the getCount checks start
        // from zero.
        io(() -> { tasks.deleteAll(); return true; });
        files = new FileStorage(context);
        remote = new RecordingRemote();
        sync = new FileSyncController<>(new TransferTaskQueue(tasks), remote, new LocalFileRepository(files), ALWAYS,
                Schedulers.trampoline());
    }

    @Test
    public void eachPhaseHandlesItsOwnTasksInOrder() {
        io(() -> { phasesInOrder(); return true; });
    }

    private void phasesInOrder() {
        // The local copy for id "gone" carries the .scf suffix, while the retainFiles call below
        // names it without one; the test expects the local-delete phase to remove this file.
        File local = files.createFile("gone.scf");
        sync.releaseFiles(List.of("remoteGone"));
        sync.enqueueUpload(List.of("up"));
        sync.retainFiles(List.of("gone"));
        sync.enqueueDownload(List.of("down"));
        List<SyncState> phases = new ArrayList<>();
        // Subscribed before startSync so every state is caught; the expected list begins with
        // IDLE, the state seen at subscription, and ends with IDLE after DOWNLOAD.
        sync.observeSyncState().subscribe(phases::add);

        sync.startSync();

        // Remote calls come out in phase order: the remote delete, then the upload, then the
        // download.
        assertEquals(List.of("delete remoteGone", "upload up", "download down"), remote.calls);
        assertFalse(local.exists());
        // Zero queued tasks means every handled task was removed from the queue once its phase
        // finished.
        assertEquals(0, tasks.getCount());
        assertEquals(List.of(SyncState.IDLE, SyncState.REMOTE_DELETE, SyncState.UPLOAD, SyncState.LOCAL_DELETE,
                SyncState.DOWNLOAD, SyncState.IDLE), phases);
    }

    @Test
    public void failedTransfersStayQueued() {
        // This remote repository fails every call with an IOException, so no transfer can
        // complete.
        FileSyncController<String> failing = new FileSyncController<>(new TransferTaskQueue(tasks),
                new RemoteFileRepository(RemoteFileRepositoryTest.failingWith(new java.io.IOException("offline")), files),
                new LocalFileRepository(files), ALWAYS, Schedulers.trampoline());
        io(() -> {
            failing.enqueueUpload(List.of("up"));
            failing.enqueueDownload(List.of("down"));
            // startSync is expected to return normally; a thrown error would fail the test before
            // the queue checks.
            failing.startSync();
            // Both tasks are still queued, each under its own type, after the failed run.
            assertEquals(List.of("up"), tasks.getFilesByType(FileType.UPLOAD));
            assertEquals(List.of("down"), tasks.getFilesByType(FileType.DOWNLOAD));
            return true;
        });
    }

    @Test
    public void stopAllDropsEveryTask() {
        io(() -> {
            sync.enqueueUpload(List.of("a"));
            sync.enqueueDownload(List.of("b"));
            // stopAll is expected to clear queued uploads and downloads alike, with no sync run.
            sync.stopAll();
            assertEquals(0, tasks.getCount());
            return true;
        });
    }
}
