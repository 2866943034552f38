package stubs.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the device's camera app (no camera here): answers MediaStore.ACTION_IMAGE_CAPTURE
 * at once with a photo of a document ({@link CameraStandIn#takeDocumentPhoto}), written as a JPEG
 * to the EXTRA_OUTPUT URI, and RESULT_OK; without an output URI, or if the write fails, it
 * answers RESULT_CANCELED as a camera app does when the user backs out.
 */
public class DocumentCameraActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        int result = RESULT_CANCELED;
        if (output != null) {
            Bitmap photo = Bitmap.createBitmap(CameraStandIn.takeDocumentPhoto(), CameraStandIn.WIDTH,
                    CameraStandIn.HEIGHT, Bitmap.Config.ARGB_8888);
            try (OutputStream out = getContentResolver().openOutputStream(output)) {
                if (photo.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                    result = RESULT_OK;
                }
            } catch (IOException | RuntimeException e) {
                result = RESULT_CANCELED;
            }
        }
        setResult(result);
        finish();
    }
}
