/*
 * Checks that PhotoSearchPresenter finds files by name and handles renaming, sharing and deleting,
 * against a vault holding three files. The presenter runs on the trampoline scheduler with a
 * recording ListView. showItems puts each result as sorted titles into found. Errors, messages and
 * shared paths all go into events as plain objects, so the type of a polled value tells which one
 * arrived. next() skips repeats, because the list is emitted again whenever the store changes.
 * Each step is checked against the next distinct list or the next event.
 */
package com.cysavio.secureapp.ui.photos.search;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import io.reactivex.schedulers.Schedulers;
import unnamed.ContentElement;
import unnamed.ErrorCommand;
import unnamed.MediaType2;
import unnamed.PhotoElement;
import unnamed.ListView;
import unnamed.PhotoVault;

/** Search: files found by name; the item menu's rename (no '/'), share and delete. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhotoSearchPresenterTest {
    /**
     * Titles are sorted when recorded, so comparisons ignore the presenter's order.
     */
    private final BlockingQueue<List<String>> found = new LinkedBlockingQueue<>();
    /**
     * Holds ErrorCommand values and path lists together; the test casts them according to the
     * order it expects.
     */
    private final BlockingQueue<Object> events = new LinkedBlockingQueue<>();

    private final ListView view = new ListView() {
        @Override public void showItems(List<? extends ContentElement> items) {
            found.add(items.stream().map(ContentElement::getTitle).sorted().collect(Collectors.toList()));
        }
        @Override public void setRefreshing(boolean hasQuery) { }
        @Override public void showLoading() { }
        @Override public void showErrorMessage(ErrorCommand errorCommand) { events.add(errorCommand); }
        @Override public void showMessage(ErrorCommand errorCommand) { events.add(errorCommand); }
        @Override public void showSelectedPaths(List<String> paths) { events.add(paths); }
    };

    @After
    public void tearDown() throws Exception {
        PhotoVault.closeNotifications();
    }

    /** The next list shown that differs from the one before (the list re-emits as the store changes). */
    private List<String> next(List<String> previous) throws InterruptedException {
        // For example, with previous [cat.png] and queued lists [cat.png] then [cat.png, dog.png,
        // report.pdf], the second list is returned. A timeout returns null, which then fails the
        // caller's assertEquals.
        List<String> list = found.poll(10, TimeUnit.SECONDS);
        while (list != null && list.equals(previous)) {
            list = found.poll(10, TimeUnit.SECONDS);
        }
        return list;
    }

    @Test
    public void findsRenamesSharesAndDeletes() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        PhotoVault vault = new PhotoVault(app);
        // Kept so the shared file's bytes can be compared with exactly what was stored.
        byte[] image = PhotoVault.png(6, 3);
        PhotoElement cat = vault.put("cat.png", "folder", image, MediaType2.IMAGE);
        vault.put("dog.png", "folder", PhotoVault.png(3, 3), MediaType2.IMAGE);
        // Stored with the TEXT type and only PDF header bytes; the search below still matches it
        // by name.
        vault.put("report.pdf", "folder", "%PDF-1.4".getBytes(), MediaType2.TEXT);
        PhotoSearchPresenter presenter = new PhotoSearchPresenter(vault.interactor, Schedulers.trampoline(),
                vault.errorParser);
        presenter.attachView(view);

        presenter.setQuery("cat");
        assertEquals(List.of("cat.png"), next(List.of()));
        // "p" matches all three names: cat.png and dog.png through ".png", and report.pdf through
        // its name.
        presenter.setQuery("p");
        List<String> all = next(List.of("cat.png"));
        assertEquals(List.of("cat.png", "dog.png", "report.pdf"), all);

        // A name containing '/' is rejected: an ErrorCommand arrives in events and no new list is
        // expected.
        presenter.renamePhoto("a/b.png", cat.getId());
        assertTrue(events.poll(10, TimeUnit.SECONDS) instanceof ErrorCommand);
        presenter.renamePhoto("tabby.png", cat.getId());
        // The renamed file sorts last; copies of the previous list are skipped by next(all).
        assertEquals(List.of("dog.png", "report.pdf", "tabby.png"), next(all));

        // Uses the element fetched before the rename, so sharing goes by its id, not its old
        // title.
        presenter.preparePhotoSharing(cat);
        @SuppressWarnings("unchecked")
        List<String> paths = (List<String>) events.poll(10, TimeUnit.SECONDS);
        // The first shared path must be a file whose bytes equal the stored PNG.
        assertArrayEquals(image, Files.readAllBytes(new File(paths.get(0)).toPath()));

        presenter.deletePhoto(cat);
        // The list before deletion is passed in explicitly, so repeats of it are skipped.
        assertEquals(List.of("dog.png", "report.pdf"), next(List.of("dog.png", "report.pdf", "tabby.png")));
        presenter.onDestroy();
    }
}
