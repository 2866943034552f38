/*
 * Tests the media repository with a real key store, container and file store, a sync controller
 * whose remote side only records calls, and a downloader whose remote fetch always fails with
 * FileNotFoundException. Tests cover the default folders a new vault gets and storing a card image
 * picked from a content uri, encrypted, then exporting it decrypted. They also cover moving a
 * removed image to the trash meta item, clearing stored files, and failing to export a file that
 * exists nowhere. setUp erases and recreates committed keys, so every test starts from an empty
 * vault with fresh keys.
 */
package unnamed;

import com.cysavio.securecard.Installer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static unnamed.LocalKeyStoreTest.io;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import com.cysavio.secureapp.data.source.local.db.ContainerDatabase;
import com.cysavio.secureapp.data.util.DateTimeConverter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.threeten.bp.LocalDateTime;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaRepositoryTest {
    private Context context;
    private Gson gson;
    private CryptoEngine crypto;
    private LocalKeyStore keys;
    private ContainerRepository container;
    private FileStorage files;
    private MediaRepository repository;

    @Before
    public void setUp() {
        context = ApplicationProvider.getApplicationContext();
        Installer.installDeviceKeyStore();
        ContainerDatabase db = ContainerDatabase.getDatabase(context);
        // The LocalDateTime adapter lets Gson serialize the timestamps on items and meta records.
        gson = new GsonBuilder().registerTypeAdapter(LocalDateTime.class, new DateTimeConverter()).create();
        crypto = new AesCryptoEngine();
        keys = new LocalKeyStore(db, db.getFirstDao(), new SecuritySettingsStore(context, gson, new DestinationMapper()),
                new PinCipherManager(context, new PreferenceStore(context), crypto), crypto);
        container = new ContainerRepository(context, new SecureItemMapper());
        files = new FileStorage(context);
        // Trampoline runs sync work on the calling thread, and the always-ready gate lets that
        // work start.
        FileSyncController<String> sync = new FileSyncController<>(new TransferTaskQueue(db.getFourthDao()),
                FileSyncControllerTest.NO_FILES, new LocalFileRepository(files), FileSyncControllerTest.ALWAYS, Schedulers.trampoline());
        // Every remote fetch fails with FileNotFoundException, so only files already on the device
        // can be read.
        repository = new MediaRepository(gson, container, keys, crypto, files, new FileDownloader(files, sync,
                RemoteFileRepositoryTest.failingWith(new FileNotFoundException("no remote copy"))),
                sync, new DefaultFolderProvider(context), new FolderNameFormatter(context), Schedulers.io());
        // A null password creates keys with a generated password, and committing stores them.
        io(() -> { keys.eraseData(); keys.createKeys(null); keys.commitKeys(); return true; });
    }

    private List<ContentElement> list(String parentId, String query) {
        // Takes the first listing emitted; freshVaultGetsTheDefaultFolders expects the three
        // default folders from a null parent and query.
        return repository.searchElements(parentId, query).blockingFirst();
    }

    @Test
    public void freshVaultGetsTheDefaultFolders() {
        List<String> titles = io(() -> list(null, null)).stream().map(ContentElement::getTitle).collect(Collectors.toList());
        assertEquals(3, titles.size());
        // Only membership is checked, not order.
        assertTrue(titles.containsAll(List.of("Documents", "Passports", "Photos")));
        // They are stored, not made up per listing.
        assertEquals(3, (int) io(() -> container.getAllFiles().size()));
    }

    /** A picked image as a content uri: the provider reports no size, the stream is Robolectric's. */
    public static class PickedImages extends ContentProvider {
        /**
         * Every other call returns null or zero; only the type and the registered stream take
         * part.
         */
        @Override public boolean onCreate() { return true; }
        @Override public AssetFileDescriptor openAssetFile(Uri uri, String mode) { return null; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private DiscountCard cardWithImage(byte[] image) {
        // Registers the provider under the authority "picked", so the content uri below resolves
        // to it.
        Robolectric.setupContentProvider(PickedImages.class, "picked");
        Uri source = Uri.parse("content://picked/front.png");
        // Robolectric's content resolver hands out this stream when the uri is opened, so the
        // repository reads exactly the given bytes.
        Shadows.shadowOf(context.getContentResolver()).registerInputStream(source, new ByteArrayInputStream(image));
        // The card's item keys are freshly generated and encrypted with the engine.
        DiscountCard card = new DiscountCard("card1", LocalDateTime.now(), null, 0L, "Shop", null, null, null, null,
                false, ItemKeys.Companion.generate().encrypt(crypto), null, 0L, null, 0L, null, null);
        // Uploading the front side is expected to return the card with its front image id and
        // thumbnail set; the subject passed is a new one that nothing observes.
        return repository.uploadDiscountCard(source.toString(), card, CardSide.FRONT, PublishSubject.create())
                .blockingGet();
    }

    private static byte[] png() {
        // A 40 by 30 bitmap filled with one opaque color gives a small, valid image.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF336699);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // PNG is lossless, so the quality value has no effect on the bytes.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void storedImageIsEncryptedAndReadsBackDecrypted() throws Exception {
        byte[] image = png();
        DiscountCard card = cardWithImage(image);

        assertNotNull(card.getFrontImageId());
        assertNotNull(card.getFrontThumbnail());
        // The stored file is named from the image id through FileNameUtils.toScfName.
        File stored = files.getFile(FileNameUtils.toScfName(card.getFrontImageId()));
        assertTrue(stored.exists());
        // The stored bytes differ from the picked image, so it was not written as given.
        assertFalse(java.util.Arrays.equals(image, Files.readAllBytes(stored.toPath())));

        // The photo element points at the stored image and carries the card's image key, which
        // export needs to decrypt it.
        PhotoElement photo = new PhotoElement(card.getFrontImageId(), null, "out.png", card.getImagesPublicKey(),
                LocalDateTime.now(), null, 0L, null, "png", image.length, null, MediaType2.IMAGE, false, null,
                Collections.emptyMap());
        List<String> paths = repository.uploadPhotos(List.of(photo), PublishSubject.create(), PublishSubject.create())
                .blockingGet();
        assertEquals(1, paths.size());
        // The single exported file holds the original image bytes.
        assertArrayEquals(image, Files.readAllBytes(new File(paths.get(0)).toPath()));
    }

    @Test
    public void removedImageLeavesDeviceAndGoesToTrash() throws Exception {
        DiscountCard card = cardWithImage(png());
        String id = card.getFrontImageId();

        // Saving the front side is expected to drop its image: the returned card has no front
        // image id and the file is deleted.
        DiscountCard cleared = repository.saveDiscountCard(card, CardSide.FRONT).blockingGet();

        assertEquals(null, cleared.getFrontImageId());
        assertFalse(files.getFile(FileNameUtils.toScfName(id)).exists());
        // The trash record is a META container item; MetaLookup finds it by kind and decrypts it
        // with the vault keys.
        FileMeta.Trash trash = (FileMeta.Trash) MetaLookup.find(io(() -> container.getFilesByType(FileContainerItem.ItemType.META)),
                FileMeta.Kind.TRASH, new FileMetaMapper(gson, crypto, new ItemSerializer(gson, crypto)),
                io(keys::getKeys));
        List<String> trashed = new ArrayList<>();
        trash.getRemovedFiles().forEach(e -> trashed.add(e.getId()));
        // The trash lists exactly the one removed image id.
        assertEquals(List.of(id), trashed);
    }

    @Test
    public void eraseRemovesEveryVaultFile() {
        DiscountCard card = cardWithImage(png());
        File stored = files.getFile(FileNameUtils.toScfName(card.getFrontImageId()));

        // Once getRootFolder completes, the test expects the stored image gone and the file store
        // empty.
        repository.getRootFolder().blockingAwait();

        assertFalse(stored.exists());
        assertTrue(files.listFileNames().isEmpty());
    }

    @Test
    public void missingFileWithoutRemoteStorageFails() {
        // No file for "absent" exists on the device, and the remote fetch fails too.
        PhotoElement photo = new PhotoElement("absent", null, "x.png", ItemKeys.Companion.generate().encrypt(crypto),
                LocalDateTime.now(), null, 0L, null, "png", 1L, null, MediaType2.IMAGE, false, null,
                Collections.emptyMap());
        try {
            repository.uploadPhotos(List.of(photo), PublishSubject.create(), PublishSubject.create()).blockingGet();
            // AssertionError is an Error, so the catch below does not swallow it.
            throw new AssertionError("exported a file that is nowhere");
        } catch (RuntimeException e) {
            // The FileNotFoundException reaches the caller as the cause of the RuntimeException
            // from blockingGet.
            assertTrue(e.getCause() instanceof FileNotFoundException);
        }
        // The failed fetch leaves no file behind.
        assertFalse(files.getFile("absent.scf").exists());
    }
}
