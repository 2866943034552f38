/*
 * Checks how RemoteFileRepository handles remote transfers that fail. It uses failingWith, a fake
 * remote storage that PhotoVault also uses for its downloader. One test expects a full-storage
 * error to reach the storage-info stream exactly once. The other expects a failed transfer to hand
 * back its error and leave no local .scf file behind.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.cysavio.secureapp.domain.models.exceptions.RemoteStorageSpaceExceed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.List;

import io.reactivex.Observable;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemoteFileRepositoryTest {
    private final FileStorage files = new FileStorage(ApplicationProvider.getApplicationContext());

    /** A remote storage whose transfers fail with the given error. */
    static RemoteDataSourceFactory failingWith(Exception error) {
        RemoteContainerDataSource storage = new RemoteContainerDataSource() {
            @Override
            public void downloadFile(File targetFile) throws Exception {
                try (FileOutputStream out = new FileOutputStream(targetFile)) {
                    out.write(1);
                }
                throw error;
            }

            @Override
            public void uploadFile(String fileId, File targetFile) throws Exception {
                throw error;
            }

            @Override
            public void deleteFile(String fileId) {
            }

            @Override
            public Observable<FileLoadingInfo> getDownloadProgress() {
                return Observable.empty();
            }

            @Override
            public Observable<FileLoadingInfo> getUploadProgress() {
                return Observable.empty();
            }

            @Override
            public Container loadContainer(ContainerKeys keys) throws IOException {
                throw new FileNotFoundException();
            }

            @Override
            public Container loadContainerWithKey(String key) throws IOException {
                throw new FileNotFoundException();
            }

            @Override
            public void saveContainer(Container container) throws Exception {
                throw error;
            }

            @Override
            public Set<String> listFiles() {
                return Collections.emptySet();
            }
        };
        // Both the factory's stream and its getter hand out the same storage instance.
        return new RemoteDataSourceFactory() {
            @Override
            public Observable<RemoteContainerDataSource> observeContainerDataSources() {
                return Observable.just(storage);
            }

            @Override
            public RemoteContainerDataSource getContainerDataSource() {
                return storage;
            }
        };
    }

    @Test
    public void fullRemoteStorageIsReported() {
        RemoteFileRepository repository = new RemoteFileRepository(failingWith(new RemoteStorageSpaceExceed()), files);
        List<RemoteStorageErrorType> errors = new ArrayList<>();
        // Subscribing before the call collects every error type the repository reports; the test
        // expects exactly one entry.
        repository.observeStorageInfo().subscribe(errors::add);

        // onErrorComplete turns any error into completion, so the null only shows that the call
        // finished. The list check below is what matters.
        assertTrue(repository.deleteFileById("f1").onErrorComplete().blockingGet() == null);

        assertEquals(List.of(RemoteStorageErrorType.REMOTE_STORAGE_SPACE_EXCEED), errors);
    }

    @Test
    public void failedDownloadLeavesNoPartialFile() {
        // blockingGet hands back the failure instead of throwing it. The byte the fake wrote must
        // not remain as f2.scf.
        Throwable cut = new RemoteFileRepository(failingWith(new IOException("cut")), files).removeFile("f2").blockingGet();
        assertTrue(cut instanceof IOException);
        assertFalse(files.getFile("f2.scf").exists());

        // A FileNotFoundException takes the same path and leaves no f3.scf either.
        Throwable missing = new RemoteFileRepository(failingWith(new FileNotFoundException("f3")), files)
                .removeFile("f3").blockingGet();
        assertTrue(missing instanceof FileNotFoundException);
        assertFalse(files.getFile("f3.scf").exists());
    }
}
