/*
 * Checks that MoveFilePresenter, run against a real PhotoVault on the Robolectric application,
 * offers the right target folders, picks up a newly created folder and moves a stored photo into
 * it. A photo is first stored in the root "Photos" folder. The presenter is then attached to a
 * recording view that puts each shown list into the lists queue and each close or error into
 * events. The presenter runs on the trampoline scheduler, and the test polls the queues with
 * timeouts because the list is emitted again as the store changes. The move is confirmed by
 * reading the store back through the vault's interactor.
 */
package com.cysavio.secureapp.ui.photos.move;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.PhotoVault.io;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import io.reactivex.schedulers.Schedulers;
import unnamed.ContentElement;
import unnamed.ErrorCommand;
import unnamed.FolderElement;
import unnamed.MediaType2;
import unnamed.PhotoElement;
import unnamed.PhotoListView;
import unnamed.PhotoVault;

/** Move: the folders offered exclude the file's own; a new folder joins the list; a tap moves and closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MoveFilePresenterTest {
    /**
     * Holds each list passed to showPhotos, in order. A poll that times out returns null, and
     * titles() then throws a NullPointerException instead of the test hanging.
     */
    private final BlockingQueue<List<? extends ContentElement>> lists = new LinkedBlockingQueue<>();
    /**
     * Errors and messages share the "error " prefix, so an unexpected failure is what gets polled
     * where "closed" is expected, and the assertion shows its text.
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();

    /**
     * Only lists, errors, messages and closing are recorded. An empty-state call records nothing,
     * so an empty folder list would make the first poll time out.
     */
    private final PhotoListView view = new PhotoListView() {
        @Override public void showPhotos(List<? extends ContentElement> files) { lists.add(files); }
        @Override public void showEmptyState() { }
        @Override public void showError(ErrorCommand error) { events.add("error " + error.getMessage()); }
        @Override public void closeScreen() { events.add("closed"); }
        @Override public void showProgress() { }
        @Override public void hideEmptyState() { }
        @Override public void showMessage(ErrorCommand message) { events.add("error " + message.getMessage()); }
    };

    @After
    public void tearDown() throws Exception {
        // Runs after every test, pass or fail, through the static call rather than the test's
        // local vault.
        PhotoVault.closeNotifications();
    }

    private static List<String> titles(List<? extends ContentElement> elements) {
        // Sorting makes the checks independent of the presenter's order; for example, Passports
        // then Documents becomes [Documents, Passports].
        return elements.stream().map(ContentElement::getTitle).sorted().collect(Collectors.toList());
    }

    @Test
    public void movesTheFileIntoANewFolder() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        PhotoVault vault = new PhotoVault(app);
        // blockingFirst waits for the first emission of the root listing, which must contain a
        // folder titled "Photos" or the get() below throws.
        List<ContentElement> root = io(() -> vault.interactor.getRootElements().blockingFirst());
        FolderElement photos = (FolderElement) root.stream().filter(e -> e.getTitle().equals("Photos")).findFirst().get();
        // Stores a 4 by 4 PNG under Photos; the returned id is what the move targets later.
        PhotoElement photo = vault.put("cat.png", photos.getId(), PhotoVault.png(4, 4), MediaType2.IMAGE);

        // Trampoline runs the presenter's scheduled work on the test thread when it is scheduled.
        MoveFilePresenter presenter = new MoveFilePresenter(vault.interactor, Schedulers.trampoline(),
                vault.errorParser);
        // Set before attachView, because the first list is polled right after attaching and must
        // already leave the file's folder out.
        presenter.setParentId(photos.getId());
        presenter.attachView(view);
        assertEquals(List.of("Documents", "Passports"), titles(lists.poll(10, TimeUnit.SECONDS)));

        presenter.createFolder("Trips");
        // Earlier emissions can still hold only the two old folders, so lists with fewer than
        // three entries are skipped. A timeout ends the loop with null and fails at titles().
        List<? extends ContentElement> withTrips = lists.poll(10, TimeUnit.SECONDS);
        while (withTrips != null && withTrips.size() < 3) {
            withTrips = lists.poll(10, TimeUnit.SECONDS); // the list re-emits as the store changes
        }
        assertEquals(List.of("Documents", "Passports", "Trips"), titles(withTrips));

        FolderElement trips = (FolderElement) withTrips.stream().filter(e -> e.getTitle().equals("Trips")).findFirst().get();
        // Moves by id into the folder element taken from the presenter's own list.
        presenter.moveFiles(trips, List.of(photo.getId()));
        assertEquals("closed", events.poll(10, TimeUnit.SECONDS));
        // Read back from the store: the photo's parent id must now be the new folder's id.
        assertEquals(trips.getId(), io(() -> vault.interactor.getPhotoById(photo.getId()).blockingFirst()).getParentId());
        // The old parent is listed with null as the second argument and must have nothing left.
        assertTrue(io(() -> vault.interactor.getElementsInFolder(photos.getId(), null).blockingFirst()).isEmpty());
        presenter.onDestroy();
    }
}
