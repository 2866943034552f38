/*
 * Checks the burglar-photo settings screen against two records stored as the lock screen stores
 * them. setUp starts the full app, and for each record writes a file in the burglar photos folder
 * and saves a row through BurglarRecordsStore. It then closes its own database handle. The test
 * grants the camera, opens the activity and waits for both rows. It then turns the setting on,
 * opens a record's photo, deletes one record and then all records through confirmation dialogs,
 * and turns the setting off again. Rows and files on disk are checked after each deletion.
 */
package com.cysavio.secureapp.ui.settings;

import static com.cysavio.secureapp.ui.settings.SettingsScreens.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.cysavio.secureapp.R;
import com.cysavio.secureapp.data.source.local.db.security.SecurityDatabase;
import com.cysavio.secureapp.ui.settings.burglar_photo.BurglarPhotoSettingsActivity;
import com.cysavio.secureapp.ui.settings.burglar_photo.photo_view.BurglarPhotoActivity;
import com.cysavio.securecard.Installer;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import io.reactivex.schedulers.Schedulers;

import unnamed.BurglarRecordRepository;
import unnamed.BurglarRecordsStore;
import unnamed.FileStorage;
import unnamed.SecurityDatabaseKtKt;
import unnamed.SharedPreferencesSettings;

/** Burglar photos: the setting behind the camera permission, the records, delete one, delete all. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class BurglarPhotoSettingsActivityTest {
    /**
     * Set in setUp and shared by the test and its checks.
     */
    private Application app;
    /**
     * The folder the records' files live in; the deletion checks count its entries.
     */
    private File photos;

    @Before
    public void setUp() throws Exception {
        app = Installer.startApp();
        photos = new FileStorage(app).getBurglarPhotosFolder();
        // Two intruders, as the lock screen records them: the photo file and its row.
        SecurityDatabase db = SecurityDatabaseKtKt.buildSecurityDatabase(app);
        BurglarRecordsStore records = new BurglarRecordsStore(
                new BurglarRecordRepository(db.getSecurityDao()), new FileStorage(app), Schedulers.io());
        for (String name : new String[] {"2026-01-01-10-00-00-000.jpg", "2026-01-01-10-00-05-000.jpg"}) {
            // The file contents are never read back; only the number of files is checked.
            Files.write(new File(photos, name).toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8});
            // blockingAwait makes each row exist before the activity is built.
            records.saveRecord(name).blockingAwait();
        }
        // Closes the test's own handle, leaving the activity to open the database itself.
        db.close();
    }

    @Test
    public void turnsOnWithTheCameraAndDeletesRecords() throws Exception {
        // Granted before the toggle, so the tap can turn the setting on rather than ask for
        // permission.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        BurglarPhotoSettingsActivity activity =
                Robolectric.buildActivity(BurglarPhotoSettingsActivity.class).setup().get();
        settle();
        RecyclerView list = activity.findViewById(R.id.rvRecords);
        // settleUntil waits for the adapter; the assertion after it fails the test if the wait ran
        // out first.
        SettingsScreens.settleUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());

        activity.findViewById(R.id.burglarPhotoClickableArea).performClick();
        settle();
        // A fresh SharedPreferencesSettings reads what the activity saved.
        assertTrue(new SharedPreferencesSettings(app).isBurglarPhotoEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.photoIcon).getVisibility());

        // Unspecified measure specs and a 1000 by 2000 layout make the list create row views, so
        // getChildAt(0) is not null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // A tap on a record opens its photo full screen.
        list.getChildAt(0).findViewById(R.id.rootCard).performClick();
        // Robolectric only records the started activity, so it is built from this intent by hand
        // and then closed.
        Intent photo = shadowOf(activity).getNextStartedActivity();
        assertEquals(BurglarPhotoActivity.class.getName(), photo.getComponent().getClassName());
        assertTrue(photo.getStringExtra("file_name").endsWith(".jpg"));
        Robolectric.buildActivity(BurglarPhotoActivity.class, photo).setup().get()
                .findViewById(R.id.btnClose).performClick();

        // The row's icon deletes that record once the dialog is confirmed.
        list.getChildAt(0).findViewById(R.id.icon).performClick();
        confirm();
        SettingsScreens.settleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());
        // Deleting a record also removes its file, leaving one on disk.
        assertEquals(1, photos.list().length);

        activity.findViewById(R.id.tvDeleteAll).performClick();
        confirm();
        SettingsScreens.settleUntil(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(0, list.getAdapter().getItemCount());
        // Either outcome passes: the folder is gone, or it exists but is empty.
        assertFalse(photos.exists() && photos.list().length > 0);
        // Delete all is hidden once there is nothing left to delete.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tvDeleteAll).getVisibility());

        // On again is off: a second tap turns the setting off.
        activity.findViewById(R.id.burglarPhotoClickableArea).performClick();
        settle();
        // Read from a fresh settings object again, as after the first tap.
        assertFalse(new SharedPreferencesSettings(app).isBurglarPhotoEnabled());
    }

    /**
     * Confirms with the positive button of the most recent dialog, then lets the deletion finish.
     */
    private static void confirm() throws InterruptedException {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    @After
    public void tearDown() throws Exception {
        // Closes the databases the activity opened in this process so the next test does not reuse
        // them.
        SettingsScreens.closeProcessDatabases();
    }
}
