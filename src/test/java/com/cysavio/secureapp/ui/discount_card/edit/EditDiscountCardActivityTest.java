/*
 * Runs the discount card editor inside the started app. setUp starts the app and takes the
 * DiscountCardsInteractor from the app component, so cards the test stores are the ones the
 * activities show. The tests cover adding a card after the barcode scanner's Skip answer,
 * importing a front photo from the gallery or camera through the crop screen, a gallery answer
 * with no photo, and deleting from the editor. Photo imports go through importFrom, which answers
 * the editor's started intent by building whichever activity the package manager resolves for it,
 * then passes that activity's result back.
 */
package com.cysavio.secureapp.ui.discount_card.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cysavio.secureapp.R;
import com.cysavio.secureapp.ui.photos.crop.CropImageActivity;
import com.cysavio.securecard.Installer;

import java.io.InputStream;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.threeten.bp.LocalDateTime;

import io.reactivex.schedulers.Schedulers;
import stubs.camera.CameraStandIn;
import unnamed.AppComponentHolder;
import unnamed.BarcodeScannerIntentKt;
import unnamed.DiscountCard;
import unnamed.DiscountCardListFragment;
import unnamed.DiscountCardListFragmentTest;
import unnamed.DiscountCardsInteractor;
import unnamed.EditDiscountCardIntents;
import unnamed.PhotoVault;

/**
 * The discount card editor in the app: add by Skip with a typed number, a photo from the gallery or
 * the camera stand-in to the crop screen, delete.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class EditDiscountCardActivityTest {
    private Application app;
    private DiscountCardsInteractor cards;

    @Before
    public void setUp() throws Exception {
        app = Installer.startApp();
        new PhotoVault(app);
        cards = AppComponentHolder.getAppComponent().getDiscountCardsInteractor();
    }

    @Test
    public void skipThenATypedEan13IsSavedAndListed() {
        // The host activity from the list fragment's test supplies fl_fragment_container for the
        // fragment.
        DiscountCardListFragmentTest.Host host = Robolectric.buildActivity(DiscountCardListFragmentTest.Host.class).setup().get();
        DiscountCardListFragment list = new DiscountCardListFragment();
        // commitNow attaches the fragment synchronously, so it is ready before onActivityResult is
        // called on it.
        host.getSupportFragmentManager().beginTransaction().add(R.id.fl_fragment_container, list).commitNow();
        // The scanner's Skip returns its own launching intent, without a barcode.
        list.onActivityResult(24, Activity.RESULT_CANCELED, BarcodeScannerIntentKt.createIntent(app, true));
        // The list answers by starting the editor, and getNextStartedActivity reads that intent
        // from the host's shadow.
        Intent editorIntent = shadowOf(host).getNextStartedActivity();
        assertEquals(EditDiscountCardActivity.class.getName(), editorIntent.getComponent().getClassName());

        // The editor is built with the exact intent the list started, so it opens in the mode the
        // list requested.
        EditDiscountCardActivity editor = Robolectric.buildActivity(EditDiscountCardActivity.class, editorIntent).setup().get();
        // Waits until scrollContent is shown, so the fields are on screen before text is typed
        // into them.
        settle(() -> editor.findViewById(R.id.scrollContent).isShown());
        ((EditText) editor.findViewById(R.id.etName)).setText("Grocer");
        ((EditText) editor.findViewById(R.id.etBarcode)).setText("4006381333931");
        // clickMenuItem triggers the save action the way a tap on the toolbar item would.
        shadowOf(editor).clickMenuItem(R.id.action_save);
        settle(editor::isFinishing);
        assertTrue(editor.isFinishing());

        RecyclerView cardsList = host.findViewById(R.id.recyclerView);
        // Waits for the adapter to hold one item and for the list to have laid out one child,
        // because getChildAt(0) below needs that child.
        settle(() -> cardsList.getAdapter() != null && cardsList.getAdapter().getItemCount() == 1 && cardsList.getChildCount() == 1);
        assertEquals("Grocer", ((TextView) cardsList.getChildAt(0).findViewById(R.id.title)).getText().toString());
        // Checks the stored card as well as the list row.
        assertEquals("4006381333931", stored().getBarcodeNumber().getNumber());
    }

    /**
     * NATIVE graphics lets BitmapFactory decode the real JPEG, so jpegWidth reads its true width.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aGalleryPhotoGoesThroughTheCropScreenAndIsStored() throws Exception {
        EditDiscountCardActivity editor = open(storeCard());
        // Position 0 of the import sheet is the gallery.
        importFrom(editor, 0);
        Intent crop = shadowOf(editor).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        // The crop screen receives, in the path_arg extra, a JPEG whose width equals
        // CameraStandIn.WIDTH.
        assertEquals(CameraStandIn.WIDTH, jpegWidth(crop.getStringExtra("path_arg")));

        // The crop screen hands back the image to store.
        editor.onActivityResult(21, Activity.RESULT_OK, new Intent().putExtra("path_arg", crop.getStringExtra("path_arg")));
        // The front image id appears only after the editor has stored the cropped photo, so the
        // test waits for it.
        settle(() -> stored().getFrontImageId() != null);
        assertNotNull(stored().getFrontImageId());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCameraPhotoOpensTheCropScreenOnTheWrittenJpeg() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        EditDiscountCardActivity editor = open(storeCard());
        importFrom(editor, 1);
        Intent crop = shadowOf(editor).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        // The camera path ends in the same crop screen, with a JPEG of CameraStandIn.WIDTH.
        assertEquals(CameraStandIn.WIDTH, jpegWidth(crop.getStringExtra("path_arg")));
    }

    @Test
    public void aGalleryAnswerWithNoPhotoLeavesTheEditorOpen() {
        EditDiscountCardActivity editor = open(storeCard());
        // An OK answer whose Intent carries no data. The editor must neither finish nor start
        // another activity.
        editor.onActivityResult(19, Activity.RESULT_OK, new Intent());
        // One looper pass lets any reaction to the answer run before the checks.
        settle(() -> true);
        assertFalse(editor.isFinishing());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void deleteFromTheEditorRemovesTheCard() {
        EditDiscountCardActivity editor = open(storeCard());
        editor.findViewById(R.id.btnDelete).performClick();
        // The confirm dialog may appear after posted work, so the test waits for it rather than
        // reading it at once.
        settle(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The first argument is the failure message. The dialog's message text must be the card's
        // title.
        assertEquals("the card's name", "Bakery", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(editor::isFinishing);
        assertEquals(1, shadowOf(editor).getResultCode());
        // Searching the store again through PhotoVault.io must return no cards.
        assertTrue(PhotoVault.io(() -> cards.searchDiscountCards("").blockingFirst()).isEmpty());
    }

    @After
    public void tearDown() throws Exception {
        // Running settle to its 5 s limit pumps the main looper so outstanding work ends before
        // notifications are closed.
        settle(() -> false);
        PhotoVault.closeNotifications();
    }

    /**
     * Opens the editor on an existing card id, passing null for the other two intent arguments. It
     * returns only after the content is shown, or after 5 s.
     */
    private EditDiscountCardActivity open(String id) {
        EditDiscountCardActivity editor = Robolectric.buildActivity(EditDiscountCardActivity.class,
                EditDiscountCardIntents.createIntent(app, id, null, null)).setup().get();
        settle(() -> editor.findViewById(R.id.scrollContent).isShown());
        return editor;
    }

    /**
     * Taps the front photo's import sheet item (0 gallery, 1 camera), lets the stand-in that answers
     * the started intent answer it, and hands the answer back to the editor.
     */
    private void importFrom(EditDiscountCardActivity editor, int item) throws Exception {
        // The front-side button opens the import sheet, a DialogFragment found by the tag
        // "import_photo_tag".
        editor.findViewById(R.id.btnFrontSide).performClick();
        // The fragment and its dialog become available at different times, so both must be present
        // before the dialog is searched.
        settle(() -> sheet(editor) != null && sheet(editor).getDialog() != null);
        RecyclerView items = sheet(editor).getDialog().findViewById(R.id.recyclerView);
        // A view holder exists only after the sheet's list is laid out. item is 0 for gallery and
        // 1 for camera.
        settle(() -> items.findViewHolderForAdapterPosition(item) != null);
        items.findViewHolderForAdapterPosition(item).itemView.performClick();
        // One pass lets the tap's posted work start the activity for result.
        settle(() -> true);
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        Intent request = started.intent;
        // A chooser wraps the real request in EXTRA_INTENT. Unwrapping it lets the package manager
        // resolve the activity behind it.
        if (Intent.ACTION_CHOOSER.equals(request.getAction())) {
            request = request.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        ResolveInfo answering = app.getPackageManager().resolveActivity(request, 0);
        // Only create() runs, so the test relies on the resolved activity having set its result
        // code and intent by then. Both are read back from its shadow.
        Activity standIn = Robolectric.buildActivity(
                Class.forName(answering.activityInfo.name).asSubclass(Activity.class), request).create().get();
        // The original request code is kept, so the editor can match the answer to the request it
        // made.
        editor.onActivityResult(started.requestCode, shadowOf(standIn).getResultCode(), shadowOf(standIn).getResultIntent());
    }

    /**
     * Returns null until the sheet has been added; callers check for that before using it.
     */
    private static DialogFragment sheet(EditDiscountCardActivity editor) {
        return (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("import_photo_tag");
    }

    /**
     * inJustDecodeBounds reads only the image header, filling outMimeType and outWidth without
     * decoding pixels. The MIME check fails the test for anything but JPEG.
     */
    private int jpegWidth(String uri) throws Exception {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = app.getContentResolver().openInputStream(Uri.parse(uri))) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        assertEquals("image/jpeg", bounds.outMimeType);
        return bounds.outWidth;
    }

    /**
     * Stores a card titled Bakery with number 123 under the current card's images public key. It
     * returns the id the store assigned, read back through stored().
     */
    private String storeCard() {
        DiscountCard card = new DiscountCard("", LocalDateTime.now(), null, 0L, "Bakery", null, "123", null, null,
                false, cards.getCurrentCard().getImagesPublicKey(), null, 0L, null, 0L, null, null);
        PhotoVault.io(() -> { cards.upsertCard(card).blockingAwait(); return true; });
        return stored().getId();
    }

    /**
     * Returns the first card the search yields. Each test stores at most one card, so this is the
     * card just stored. get(0) throws if there is none.
     */
    private DiscountCard stored() {
        List<DiscountCard> all = PhotoVault.io(() -> cards.searchDiscountCards("").blockingFirst());
        return all.get(0);
    }

    /**
     * Same polling as the activity test: 10 ms steps up to 5 s, skipped when done already holds.
     */
    private static void settle(BooleanSupplier done) {
        long end = System.currentTimeMillis() + (done.getAsBoolean() ? 0 : 5000L);
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A final idle runs work left queued after the condition was met.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
