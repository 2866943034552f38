/*
 * Exercises CropImageActivity the way the discount editor opens it. picture() writes a solid JPEG
 * to the app's import file and gets a FileProvider URI for it. start() opens the screen on that
 * URI and waits until the cropper reports the image loaded. Each test then presses the screen's
 * buttons and reads the result the finishing activity set. Saving writes the cropped bitmap back
 * over the same URI and returns a DocumentType with it. picture() also assigns app, so it must run
 * before start().
 */
package com.cysavio.secureapp.ui.photos.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.ContextThemeWrapper;

import androidx.core.content.FileProvider;

import com.canhub.cropper.CropImageView;
import com.cysavio.secureapp.R;
import com.cysavio.securecard.Installer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import unnamed.AppComponentHolder;
import unnamed.DocumentType;
import unnamed.PhotoVault;

/** The crop screen as the discount editor opens it: the picture is cropped and written over its URI. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageActivityTest {
    private Application app;

    @Test
    public void cropWritesTheCroppedPictureOverItsUri() throws Exception {
        Uri picture = picture(400, 300);
        Activity crop = start(picture, false);
        CropImageView view = crop.findViewById(R.id.cropImageView);
        // The rect from (50,40) to (250,190) is 200 wide and 150 high, which the saved file must
        // match.
        view.setCropRect(new Rect(50, 40, 250, 190));

        crop.findViewById(R.id.btnSave).performClick();
        settle();

        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertEquals(picture.toString(), shadowOf(crop).getResultIntent().getStringExtra("path_arg"));
        // With detectPreset false, this crop comes back as PHOTO.
        assertEquals(DocumentType.PHOTO, shadowOf(crop).getResultIntent().getSerializableExtra("image_type_arg"));
        Bitmap saved = BitmapFactory.decodeStream(app.getContentResolver().openInputStream(picture));
        assertEquals(200, saved.getWidth());
        assertEquals(150, saved.getHeight());
    }

    @Test
    public void rotateUndoAndResetAndATallCropIsAPassport() throws Exception {
        Activity crop = start(picture(400, 300), true);
        CropImageView view = crop.findViewById(R.id.cropImageView);
        // Undo starts disabled because nothing has been changed yet.
        assertFalse(crop.findViewById(R.id.btnUndo).isEnabled());

        crop.findViewById(R.id.btnRotateRight).performClick();
        settle();
        // Rotating right from 0 gives 90. Rotating left from 0 gives 270 rather than -90, as
        // checked below.
        assertEquals(90, view.getRotatedDegrees());
        assertTrue(crop.findViewById(R.id.btnUndo).isEnabled());

        crop.findViewById(R.id.btnUndo).performClick();
        settle();
        assertEquals(0, view.getRotatedDegrees());
        assertFalse(crop.findViewById(R.id.btnUndo).isEnabled());

        crop.findViewById(R.id.btnRotateLeft).performClick();
        settle();
        assertEquals(270, view.getRotatedDegrees());
        // Restore brings the rotation back to 0 and disables undo again.
        crop.findViewById(R.id.btnRestore).performClick();
        settle();
        assertEquals(0, view.getRotatedDegrees());
        assertFalse(crop.findViewById(R.id.btnUndo).isEnabled());

        // This crop is 120 wide by 300 high, taller than wide, and with detectPreset true it comes
        // back as PASSPORT.
        view.setCropRect(new Rect(100, 0, 220, 300));
        crop.findViewById(R.id.btnSave).performClick();
        settle();
        assertEquals(DocumentType.PASSPORT, shadowOf(crop).getResultIntent().getSerializableExtra("image_type_arg"));
    }

    /** The discount editor's import file, as the editor (a themed screen) hands it over: a FileProvider URI. */
    private Uri picture(int width, int height) throws Exception {
        app = Installer.startApp();
        // It is constructed only for its side effects, and the instance is not kept.
        new PhotoVault(app);
        File file = AppComponentHolder.getAppComponent().fileStorage().getImportFile();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF336699);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return AppComponentHolder.getAppComponent().fileStorage().createImportUri(new ContextThemeWrapper(app, R.style.Theme_App));
    }

    private Activity start(Uri picture, boolean detectPreset) throws Exception {
        answerTheGpuTextureLimit();
        Activity crop = Robolectric.buildActivity(CropImageActivity.class,
                CropImageActivity.Companion.createIntent(app, picture.toString(), detectPreset)).setup().get();
        settle();
        CropImageView view = crop.findViewById(R.id.cropImageView);
        long end = System.currentTimeMillis() + 10000L;
        // Waits up to 10 s for the cropper to report the loaded URI. Each round is a full 2 s
        // settle.
        while (view.getImageUri() == null && System.currentTimeMillis() < end) {
            settle();
        }
        return crop;
    }

    /**
     * The cropper asks the GPU (EGL) once for its largest texture; Robolectric has no GPU, so the
     * test answers with the size the library itself falls back to.
     */
    private static void answerTheGpuTextureLimit() throws ReflectiveOperationException {
        Field size = Class.forName("com.canhub.cropper.BitmapUtils").getDeclaredField("mMaxTextureSize");
        size.setAccessible(true);
        // The field is static, so setInt takes null as the target instance.
        size.setInt(null, 2048);
    }

    private static void settle() throws InterruptedException {
        // Unlike a condition poll, this always spends the full 2 s idling the main looper every 20
        // ms, giving posted results time to run.
        long end = System.currentTimeMillis() + 2000L;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @After
    public void tearDown() throws Exception {
        // Runs after each test, since each one starts the app through picture().
        Installer.forgetDatabases();
    }
}
