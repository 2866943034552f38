/*
 * Drives DocumentScannerActivity under the full app with native graphics. startScanner boots the
 * app, builds a PhotoVault, grants the camera permission and launches the scanner. photograph
 * takes the camera request the scanner started, runs DocumentCameraActivity with it, and returns
 * that activity's result code to the scanner. save taps the save button and one dialog button,
 * then reads the single returned content URI through the app's content resolver. settle spins the
 * main looper for a fixed three seconds so background detection and export can post their results.
 * The app field is set in startScanner and read by the later helpers, so every test starts the
 * scanner first.
 */
package com.cysavio.secureapp.ui.photos.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.cysavio.secureapp.R;
import com.cysavio.secureapp.ui.photos.scanner.tools.QuadrilateralSelectionImageView;
import com.cysavio.secureapp.ui.photos.scanner.view.ScannedImagesActivity;
import com.cysavio.securecard.Installer;

import java.io.InputStream;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubs.camera.CameraStandIn;
import stubs.camera.DocumentCameraActivity;
import unnamed.AppComponentHolder;
import unnamed.ImageCorners;
import unnamed.PhotoVault;

/**
 * A scan as a user makes it: the scanner opens the camera (the stand-in photographs a page), OpenCV
 * finds the page's corners, and the page is saved straightened as a PDF or as a JPG.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DocumentScannerActivityTest {
    /**
     * Set by startScanner. photograph and save both use it, so they are only valid after a scanner
     * has been started.
     */
    private Application app;

    @Test
    public void scanFindsThePageAndSavesItAsPdf() throws Exception {
        Activity scanner = scanOnePage();
        // The detected corners are read from the selection view after the page has been
        // photographed and settled.
        ImageCorners corners = ((QuadrilateralSelectionImageView) scanner.findViewById(R.id.scanView)).getImageCorners();
        // The test pairs entries 0 and 1 with the top-left x and y, and entries 4 and 5 with the
        // bottom-right x and y, each within 8 pixels.
        int[] page = CameraStandIn.DOCUMENT_CORNERS;
        assertEquals(page[0], corners.getXTopLeft(), 8);
        assertEquals(page[1], corners.getYTopLeft(), 8);
        assertEquals(page[4], corners.getXBottomRight(), 8);
        assertEquals(page[5], corners.getYBottomRight(), 8);
        assertEquals("1", ((TextView) scanner.findViewById(R.id.countText)).getText().toString());

        // The positive button is the PDF path; the JPG test below uses the negative button.
        byte[] pdf = save(scanner, DialogInterface.BUTTON_POSITIVE);
        // ISO-8859-1 maps each byte to one char, so binary content survives and byte offsets equal
        // string indices.
        String text = new String(pdf, "ISO-8859-1");
        assertTrue(text.startsWith("%PDF-"));
        // The page tree must report exactly one page.
        assertTrue(text.contains("/Count 1"));
    }

    @Test
    public void aPdfSavedWhereDigitsAreArabicKeepsItsOffsetsReadable() throws Exception {
        // The default locale is process-wide, so it is restored in finally even when the assertion
        // fails.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.forLanguageTag("ar-EG"));
        try {
            String text = new String(save(scanOnePage(), DialogInterface.BUTTON_POSITIVE), "ISO-8859-1");
            // An xref entry is a 10-digit byte offset, a 5-digit generation and "n". This match
            // succeeds only if the numbers are written in ASCII digits despite the Arabic default
            // locale.
            assertTrue("the catalog's offset, after the 9-byte header", text.contains("0000000009 00000 n \n"));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void scanSavesTheStraightenedPageAsJpg() throws Exception {
        byte[] jpg = save(scanOnePage(), DialogInterface.BUTTON_NEGATIVE);

        // Fails with a NullPointerException below if the bytes do not decode as an image.
        Bitmap saved = BitmapFactory.decodeByteArray(jpg, 0, jpg.length);
        // the page's longer top/bottom edge and longer side, as the camera stand-in holds it
        assertEquals(350, saved.getWidth(), 15);
        // The tolerance of 15 allows for small differences in corner detection.
        assertEquals(320, saved.getHeight(), 15);
    }

    @Test
    public void cancelledCameraClosesAnEmptyScanner() throws Exception {
        Activity scanner = startScanner();
        ShadowActivity.IntentForResult camera = shadowOf(scanner).getNextStartedActivityForResult();

        // A cancelled result with no data, as a camera gives when the user backs out.
        shadowOf(scanner).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        settle();

        // With no page taken, the scanner finishes itself.
        assertTrue(scanner.isFinishing());
    }

    private Activity startScanner() throws Exception {
        app = Installer.startApp();
        // Constructed only for what its constructor sets up; the instance is not kept.
        new PhotoVault(app);
        // Granted before the activity is built, because the camera request is expected to be
        // started during setup.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Activity scanner = Robolectric.buildActivity(DocumentScannerActivity.class).setup().get();
        settle();
        return scanner;
    }

    @Test
    public void pagesScreenListsTheScannedPagesAndRemovesOne() throws Exception {
        Activity scanner = scanOnePage();
        // A second scan has to start a new camera request, which photograph then consumes.
        scanner.findViewById(R.id.btnScan).performClick();
        settle();
        photograph(scanner);
        assertEquals("2", ((TextView) scanner.findViewById(R.id.countText)).getText().toString());

        // Tapping the last thumbnail opens the pages screen. Robolectric only records that intent,
        // so the test builds the activity from it by hand.
        scanner.findViewById(R.id.ivLastScannedImage).performClick();
        Intent opened = shadowOf(scanner).getNextStartedActivity();
        assertEquals(ScannedImagesActivity.class.getName(), opened.getComponent().getClassName());
        Activity pages = Robolectric.buildActivity(ScannedImagesActivity.class, opened).setup().get();
        settle();
        RecyclerView.Adapter<?> adapter = ((ViewPager2) pages.findViewById(R.id.viewPager)).getAdapter();
        assertEquals(2, adapter.getItemCount());

        pages.findViewById(R.id.btnDelete).performClick();
        settle();
        // Deleting on the pages screen also lowers the scanner's count, so both screens see the
        // same pages.
        assertEquals(1, adapter.getItemCount());
        assertEquals("1", ((TextView) scanner.findViewById(R.id.countText)).getText().toString());
    }

    private Activity scanOnePage() throws Exception {
        Activity scanner = startScanner();
        photograph(scanner);
        return scanner;
    }

    /** The camera the scanner opened photographs the stand-in's page and hands it back. */
    private void photograph(Activity scanner) throws Exception {
        // Each call consumes the next recorded request, so every photograph must follow a fresh
        // camera start.
        ShadowActivity.IntentForResult camera = shadowOf(scanner).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(20, camera.requestCode);

        // Copies the scanner's request, keeping its action and extras, and only retargets it at
        // DocumentCameraActivity.
        Intent cameraIntent = new Intent(camera.intent).setClass(app, DocumentCameraActivity.class);
        Activity cameraApp = Robolectric.buildActivity(DocumentCameraActivity.class, cameraIntent).setup().get();
        // Only the camera activity's result code is passed back, with null data.
        shadowOf(scanner).receiveResult(camera.intent, shadowOf(cameraApp).getResultCode(), null);
        settle();
    }

    /** Saves through the save dialog's button and returns the one file the scanner hands back. */
    private byte[] save(Activity scanner, int button) throws Exception {
        scanner.findViewById(R.id.btnSave).performClick();
        settle();
        // The dialog opened by the save button; assertNotNull catches a tap that showed nothing.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getButton(button).performClick();
        settle();

        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        // The scanner returns its files as URI strings; exactly one is expected per save.
        List<String> files = shadowOf(scanner).getResultIntent().getStringArrayListExtra("path_arg");
        assertEquals(1, files.size());
        // try-with-resources closes the stream even if reading fails.
        try (InputStream in = app.getContentResolver().openInputStream(Uri.parse(files.get(0)))) {
            return in.readAllBytes();
        }
    }

    /** Lets the background detection and export finish and runs what they post to the main thread. */
    private static void settle() throws InterruptedException {
        // A fixed wait instead of idle-until-empty, because detection and export run off the main
        // thread and idle() does not wait for them. Each call costs three seconds.
        long end = System.currentTimeMillis() + 3000L;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @After
    public void tearDown() throws Exception {
        // the scanner's presenter, which ends its page store, outlives the test's screen
        AppComponentHolder.clearMainComponent();
        // Drops the databases the started app opened, so the next test starts from an empty store.
        Installer.forgetDatabases();
    }
}
