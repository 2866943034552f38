/*
 * Drives FileElementsInteractor from a PhotoVault over real storage: photos are put into the
 * vault, then searched by name, renamed, moved into a new folder, shared as a decrypted copy and
 * deleted, with each result read back through the interactor or from the stored files. Every call
 * goes through io and blocks on the returned Rx type, so each step has finished before the next
 * one starts.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.LocalKeyStoreTest.io;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.cysavio.secureapp.domain.models.exceptions.FileNameNotValidException;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

/** The vault's file jobs through FileElementsInteractor down to the stored files and rows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileElementsInteractorTest {
    private PhotoVault vault;
    private FileElementsInteractor interactor;

    @Before
    public void setUp() {
        vault = new PhotoVault(ApplicationProvider.getApplicationContext());
        interactor = vault.interactor;
    }

    /**
     * Reduces elements to their titles, keeping the order the interactor returned.
     */
    private List<String> titles(List<ContentElement> elements) {
        return elements.stream().map(ContentElement::getTitle).collect(Collectors.toList());
    }

    private List<String> search(String query) {
        // Takes only the first emitted result, the vault as it stood at subscription.
        return titles(io(() -> interactor.searchElements(query).blockingFirst()));
    }

    @After
    public void tearDown() throws Exception {
        PhotoVault.closeNotifications();
    }

    @Test
    public void searchFindsFilesByName() throws Exception {
        vault.put("cat.png", "folder", PhotoVault.png(4, 4), MediaType2.IMAGE);
        vault.put("dog.png", "folder", PhotoVault.png(4, 4), MediaType2.IMAGE);
        assertEquals(List.of("cat.png"), search("cat"));
        // "png" matches both names, so search matches any part of the title, not only its start.
        assertEquals(2, search("png").size());
    }

    @Test
    public void renameRefusesASlashAndTrimsTheStart() throws Exception {
        PhotoElement photo = vault.put("cat.png", "folder", PhotoVault.png(4, 4), MediaType2.IMAGE);
        // On a Completable, blockingGet returns the error instead of throwing, so the refusal can
        // be checked by type.
        Throwable refused = io(() -> interactor.renameFile("a/b", photo.getId()).blockingGet());
        assertTrue(refused instanceof FileNameNotValidException);

        io(() -> { interactor.renameFile("  tabby cat ", photo.getId()).blockingAwait(); return true; });
        // Leading spaces are dropped but the trailing one is kept, so the stored title is "tabby
        // cat ".
        assertEquals(List.of("tabby cat "), search("tabby"));
    }

    @Test
    public void movesIntoANewFolder() throws Exception {
        PhotoElement photo = vault.put("cat.png", "folder", PhotoVault.png(4, 4), MediaType2.IMAGE);
        // With a null second argument this adds a folder named Trips among the root elements, then
        // looked up there by title.
        io(() -> { interactor.createFile("Trips", null).blockingAwait(); return true; });
        FolderElement trips = (FolderElement) io(() -> interactor.getRootElements().blockingFirst()).stream()
                .filter(e -> e.getTitle().equals("Trips")).findFirst().get();

        io(() -> { interactor.moveFiles(trips.getId(), List.of(photo.getId())).blockingAwait(); return true; });
        assertEquals(List.of("cat.png"), titles(io(() -> interactor.getElementsInFolder(trips.getId(), null).blockingFirst())));
        // Checked both ways: the folder lists the photo and the photo's parent id is the folder's.
        assertEquals(trips.getId(), io(() -> interactor.getPhotoById(photo.getId()).blockingFirst()).getParentId());
    }

    @Test
    public void shareGivesADecryptedCopyAndDeleteRemovesTheFile() throws Exception {
        byte[] image = PhotoVault.png(9, 7);
        PhotoElement photo = vault.put("cat.png", "folder", image, MediaType2.IMAGE);
        List<String> shared = io(() -> interactor.downloadPhoto(photo, null).blockingGet());
        // The first returned path lies under shared_files and holds the original PNG bytes,
        // decrypted.
        assertTrue(shared.get(0).contains("shared_files"));
        assertArrayEquals(image, Files.readAllBytes(new File(shared.get(0)).toPath()));

        io(() -> { interactor.deleteElement(photo).blockingAwait(); return true; });
        // Deleting the element also removes its encrypted .scf file, and search no longer finds
        // it.
        assertFalse(vault.files.getFile(FileNameUtils.toScfName(photo.getId())).exists());
        assertEquals(List.of(), search("cat"));
    }
}
