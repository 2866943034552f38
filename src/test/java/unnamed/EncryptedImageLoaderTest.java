/*
 * Runs Glide's model loader for vault photos end to end: a PNG is encrypted into file storage
 * under its .scf name, then loaded through EncryptedImageLoaderFactory and checked as a decoded
 * drawable. The loader sits on a FileDownloader whose sync controller runs on the trampoline
 * scheduler and whose remote side fails with a known message, so a missing local file surfaces as
 * that failure. Results are taken from the fetcher's callback as soon as loadData returns.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.test.core.app.ApplicationProvider;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import androidx.core.util.Pools;
import com.cysavio.secureapp.data.source.local.db.ContainerDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import io.reactivex.schedulers.Schedulers;

/** The full photo as Glide gets it: the stored `<id>.scf` decrypted in memory and decoded. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EncryptedImageLoaderTest {
    private final CryptoEngine crypto = new AesCryptoEngine();
    private FileStorage files;
    private EncryptedImageLoaderFactory factory;

    @Before
    public void setUp() {
        Context context = ApplicationProvider.getApplicationContext();
        files = new FileStorage(context);
        ContainerDatabase db = ContainerDatabase.getDatabase(context);
        // Trampoline runs the controller's scheduled work on the calling thread rather than on a
        // background pool.
        FileSyncController<String> sync = new FileSyncController<>(new TransferTaskQueue(db.getFourthDao()),
                FileSyncControllerTest.NO_FILES, new LocalFileRepository(files), FileSyncControllerTest.ALWAYS, Schedulers.trampoline());
        // The remote repository fails with a FileNotFoundException whose message the missing-file
        // test looks for.
        factory = new EncryptedImageLoaderFactory(crypto, files, new FileDownloader(files, sync,
                RemoteFileRepositoryTest.failingWith(new FileNotFoundException("no remote copy"))));
    }

    /** Encrypts a 37x23 PNG as the vault stores it and returns its key string. */
    private String storePhoto(String id) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(37, 23, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect and the bytes decode back to 37 x
        // 23.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Created under the .scf name derived from the id, the same name the second test deletes.
        try (FileOutputStream out = new FileOutputStream(files.createFile(FileNameUtils.toScfName(id)))) {
            // A new item key is generated for each photo; encryptStream is given the plain length
            // png.size() and returns the key string that FileData later carries.
            return CryptoUtils.encryptStream(ItemKeys.Companion.generate(), new ByteArrayInputStream(png.toByteArray()),
                    crypto, out, null, png.size(), () -> false);
        }
    }

    private Object load(FileData model) {
        // A one-slot array lets the anonymous callback hand back either the drawable or the
        // exception.
        Object[] result = new Object[1];
        // Builds a fresh loader per call and asks it to load the model at size 0 x 0 with default
        // options.
        factory.build(new MultiModelLoaderFactory(new Pools.SimplePool<>(1))).buildLoadData(model, 0, 0, new Options()).fetcher.loadData(Priority.NORMAL,
                new DataFetcher.DataCallback<Drawable>() {
                    @Override public void onDataReady(@Nullable Drawable data) { result[0] = data; }
                    @Override public void onLoadFailed(@NonNull Exception e) { result[0] = e; }
                });
        // Read right after loadData returns, so only a result delivered during that call is seen;
        // a later callback would leave null.
        return result[0];
    }

    @Test
    public void storedPhotoLoadsDecrypted() throws Exception {
        String key = storePhoto("photo1");
        // The id names the stored file and the key is the one returned when it was encrypted.
        Bitmap shown = ((BitmapDrawable) load(new FileData("photo1", key))).getBitmap();
        assertEquals(37, shown.getWidth());
        assertEquals(23, shown.getHeight());
    }

    @Test
    public void missingFileIsFetchedFromRemoteAndFailsWithoutIt() throws Exception {
        String key = storePhoto("photo2");
        // With the local copy removed, the loader has only the failing remote side to turn to.
        files.delete(FileNameUtils.toScfName("photo2"));
        Object failed = load(new FileData("photo2", key));
        assertTrue("an error for a file that is neither here nor remote", failed instanceof FileNotFoundException);
        assertTrue(((Exception) failed).getMessage().contains("no remote copy"));
    }
}
