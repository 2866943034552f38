package stubs.gallery;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import stubs.camera.CameraStandIn;

/**
 * Stand-in for the device's gallery (its media provider and picker app; no photos here): the
 * provider serves one photo, {@link #PHOTO}, a JPEG of what the camera stand-in saw
 * ({@link CameraStandIn#writeJpeg}), the same each time it is read; {@link Picker} answers ACTION_GET_CONTENT for images with
 * that URI, as a user who picks the photo.
 */
public class GalleryProvider extends ContentProvider {
    public static final Uri PHOTO = Uri.parse("content://stubs.gallery/photo.jpg");

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (!PHOTO.equals(uri)) {
            throw new FileNotFoundException(uri.toString());
        }
        File photo = new File(getContext().getCacheDir(), "gallery_photo.jpg");
        if (!photo.exists()) {
            try (FileOutputStream out = new FileOutputStream(photo)) {
                CameraStandIn.writeJpeg(out);
            } catch (IOException e) {
                throw new FileNotFoundException(e.getMessage());
            }
        }
        return ParcelFileDescriptor.open(photo, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return PHOTO.equals(uri) ? "image/jpeg" : null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    /** The gallery's picker: the user picks the one photo at once. */
    public static class Picker extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setResult(RESULT_OK, new Intent().setData(PHOTO));
            finish();
        }
    }
}
