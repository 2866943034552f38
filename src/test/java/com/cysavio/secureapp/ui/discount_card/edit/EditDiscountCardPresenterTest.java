/*
 * Tests EditDiscountCardPresenter against a real PhotoVault store without any activity. Each test
 * calls open, with null for a new card or with the id storeCard returns, which attaches a
 * RecordingView. It then calls the presenter's methods and waits with settle until the view
 * records the expected call. RecordingView keeps the card passed to showLoading, the card passed
 * to showItems and the flag passed to setSaveEnabled, and the tests read these as shown, delete
 * asked and closed-with-change. The photo test also compares the file on disk and a decrypted copy
 * with the original bytes.
 */
package com.cysavio.secureapp.ui.discount_card.edit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.cysavio.securecard.Installer;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.threeten.bp.LocalDateTime;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import stubs.gallery.GalleryProvider;
import unnamed.ByteRange;
import unnamed.DiscountCard;
import unnamed.DiscountCardsInteractor;
import unnamed.ErrorCommand;
import unnamed.FileNameUtils;
import unnamed.MediaType2;
import unnamed.MetaSortRepository;
import unnamed.PhotoElement;
import unnamed.PhotoVault;
import unnamed.ShirtsImportView;

/** The editor's presenter: a new card with a typed EAN-13 is saved, a front photo is stored encrypted, delete removes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EditDiscountCardPresenterTest {
    private PhotoVault vault;
    private DiscountCardsInteractor interactor;
    private EditDiscountCardPresenter presenter;
    private final RecordingView view = new RecordingView();

    @Before
    public void setUp() {
        vault = new PhotoVault(ApplicationProvider.getApplicationContext());
        interactor = new DiscountCardsInteractor(vault.elements, vault.repository,
                new MetaSortRepository(vault.gson, vault.container, vault.keys, vault.crypto),
                vault.syncModel, vault.promptPresenter, Schedulers.io(), Schedulers.io());
    }

    @Test
    public void newCardWithTypedEan13IsSaved() {
        // A null id opens the presenter on a new, unsaved card.
        open(null);
        presenter.setCardName("Grocer");
        // The number and its format type are set together, and both are checked in the store
        // below.
        presenter.updateBarcode("4006381333931", "EAN_13");
        presenter.saveCard();
        // Waits for setSaveEnabled(false) exactly. A true value would be the delete path's signal,
        // not this one.
        settle(() -> Boolean.FALSE.equals(view.closedWithChange));

        List<DiscountCard> cards = cards();
        assertEquals(1, cards.size());
        assertEquals("Grocer", cards.get(0).getTitle());
        assertEquals("4006381333931", cards.get(0).getBarcodeNumber().getNumber());
        assertEquals("EAN_13", cards.get(0).getBarcodeNumber().getType());
    }

    @Test
    public void frontPhotoIsStoredEncryptedAndDecryptsEqual() throws Exception {
        // The picked photo: the gallery stand-in's JPEG, read through the content resolver.
        Uri picked = GalleryProvider.PHOTO;
        byte[] photo;
        try (InputStream in = vault.context.getContentResolver().openInputStream(picked)) {
            // The original bytes are kept to compare with the stored file and with the decrypted
            // copy.
            photo = in.readAllBytes();
        }
        open(storeCard());
        // Waits until the presenter has loaded the card before choosing a side.
        settle(() -> view.shown != null);
        // setFrontSide comes before uploadPhoto, so the upload fills the front image and
        // getFrontImageId becomes non-null.
        presenter.setFrontSide();
        presenter.uploadPhoto(picked.toString());
        settle(() -> cards().get(0).getFrontImageId() != null);

        DiscountCard card = cards().get(0);
        assertNotNull(card.getFrontImageId());
        // The stored file is found by the name FileNameUtils.toScfName builds from the image id.
        File stored = vault.files.getFile(FileNameUtils.toScfName(card.getFrontImageId()));
        // The bytes on disk differ from the original, showing the photo is not kept as a plain
        // copy.
        assertFalse(java.util.Arrays.equals(photo, Files.readAllBytes(stored.toPath())));
        // Describes the stored photo to the repository with the image id, the card's images public
        // key, jpg as extension and the original length.
        PhotoElement element = new PhotoElement(card.getFrontImageId(), null, "out.jpg", card.getImagesPublicKey(),
                LocalDateTime.now(), null, 0L, null, "jpg", photo.length, null, MediaType2.IMAGE, false, null,
                Collections.emptyMap());
        // uploadPhotos is given two new PublishSubjects that the test never emits on, and it
        // returns file paths. The file at the first path must match the original bytes exactly.
        List<String> paths = PhotoVault.io(() -> vault.repository.uploadPhotos(List.of(element),
                PublishSubject.<ByteRange>create(), PublishSubject.<ByteRange>create()).blockingGet());
        assertArrayEquals(photo, Files.readAllBytes(new File(paths.get(0)).toPath()));
    }

    @Test
    public void deleteAsksThenRemovesTheCardAndCloses() {
        open(storeCard());
        settle(() -> view.shown != null);
        presenter.requestDelete();
        // Checked without settle, so requestDelete must reach the view's showItems synchronously.
        assertNotNull(view.deleteAsked);
        presenter.deleteCard();
        // Deleting ends with setSaveEnabled(true), the value the test waits for.
        settle(() -> Boolean.TRUE.equals(view.closedWithChange));
        assertTrue(cards().isEmpty());
    }

    @After
    public void tearDown() throws Exception {
        // One looper pass runs before the databases are forgotten.
        settle(() -> true);
        Installer.forgetDatabases();
    }

    /**
     * Builds a fresh presenter on each call, using the main-thread scheduler, and attaches the
     * shared view.
     */
    private void open(String id) {
        presenter = new EditDiscountCardPresenter(interactor, vault.unlock, AndroidSchedulers.mainThread(), vault.errorParser, id);
        presenter.attachView(view);
    }

    /**
     * Stores a card under the current card's images public key, which the photo test later passes
     * to PhotoElement, and returns the id the store assigned.
     */
    private String storeCard() {
        DiscountCard card = new DiscountCard("", LocalDateTime.now(), null, 0L, "Bakery", null, "123",
                null, null, false, interactor.getCurrentCard().getImagesPublicKey(), null, 0L, null, 0L, null, null);
        PhotoVault.io(() -> { interactor.upsertCard(card).blockingAwait(); return true; });
        return cards().get(0).getId();
    }

    /**
     * Returns the cards from searchDiscountCards, blocking inside PhotoVault.io.
     */
    private List<DiscountCard> cards() {
        return PhotoVault.io(() -> interactor.searchDiscountCards("").blockingFirst());
    }

    /**
     * The do-while always idles once and sleeps 10 ms, then repeats until done holds or 5 s pass.
     * There is no idle after the loop.
     */
    private static void settle(BooleanSupplier done) {
        long end = System.currentTimeMillis() + (done.getAsBoolean() ? 0 : 5000L);
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (!done.getAsBoolean() && System.currentTimeMillis() < end);
    }

    /**
     * Only three callbacks record anything; every other method does nothing.
     */
    static final class RecordingView implements ShirtsImportView {
        DiscountCard shown;
        DiscountCard deleteAsked;
        Boolean closedWithChange;

        @Override public void showLoading(DiscountCard card) { shown = card; }
        @Override public void showItems(DiscountCard card) { deleteAsked = card; }
        @Override public void setSaveEnabled(boolean enabled) { closedWithChange = enabled; }
        @Override public void showNothing() { }
        @Override public void showEmpty() { }
        @Override public void hideLoading() { }
        @Override public void showLoadError(ErrorCommand error) { }
        @Override public void showError(ErrorCommand error) { }
        @Override public void showEditMode() { }
        @Override public void hideEditMode() { }
        @Override public void showSaveState() { }
        @Override public void hideSaveState() { }
        @Override public void showSaveError(ErrorCommand error) { }
        @Override public void hideDeleteState() { }
        @Override public void showDeleteState() { }
        @Override public void closeScreen() { }
        @Override public void hidePhotoImport() { }
        @Override public void showPhotoImport(ByteRange fileRef) { }
        @Override public void showProgress() { }
        @Override public void showMessage(String message) { }
    }
}
