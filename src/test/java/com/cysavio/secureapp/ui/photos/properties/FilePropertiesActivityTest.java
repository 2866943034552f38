/*
 * Starts the full app, stores a small image through PhotoVault, and launches
 * FilePropertiesActivity from the intent built for that photo's id. The property rows arrive
 * asynchronously. So the test repeatedly idles the main looper, forces a fixed-size measure and
 * layout on the RecyclerView so it creates its row views, and collects every TextView text in
 * depth-first order. It stops as soon as one pass finds text or ten seconds pass. It then checks
 * the first text and that the file name and the stored size appear.
 */
package com.cysavio.secureapp.ui.photos.properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cysavio.secureapp.R;
import com.cysavio.securecard.Installer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.List;

import android.os.Looper;
import unnamed.MediaType2;
import unnamed.PhotoElement;
import unnamed.PhotoVault;

/** The properties screen started by its intent under CardApp: date, file name, then the file's own rows. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FilePropertiesActivityTest {

    @After
    public void tearDown() throws Exception {
        PhotoVault.closeNotifications();
    }

    /**
     * Depth-first walk that appends texts in child order. A view is checked as a TextView before
     * as a ViewGroup, and views that are neither are skipped.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void showsTheFilesProperties() throws Exception {
        Application app = Installer.startApp();
        // Only the returned photo's id reaches the activity, through the intent.
        PhotoElement photo = new PhotoVault(app).put("passport.jpg", "folder", PhotoVault.png(5, 5), MediaType2.IMAGE);

        ActivityController<FilePropertiesActivity> controller = Robolectric.buildActivity(FilePropertiesActivity.class,
                FilePropertiesActivity.Companion.newIntent(app, photo.getId())).setup();
        RecyclerView rows = controller.get().findViewById(R.id.rvProperties);
        List<String> shown = new ArrayList<>();
        // Ten seconds of real time. If nothing shows by then, shown.get(0) below throws
        // IndexOutOfBoundsException.
        long end = System.currentTimeMillis() + 10_000;
        while (shown.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            // Runs the work posted to the main thread, where the row updates are expected to land.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            // A RecyclerView only creates its row views during layout. Without an exact 1080 by
            // 1920 measure and layout, the walk would find no TextViews.
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 1080, 1920);
            // The loop ends after the first pass that found any text, so shown holds exactly one
            // pass.
            texts(rows, shown);
        }
        assertEquals("Date", shown.get(0));
        assertTrue(shown.containsAll(List.of("File", "passport.jpg")));
        // The expected size text is the stored photo's own "Size" property value.
        assertTrue(shown.contains(photo.getProperties().get("Size")));
        controller.destroy();
    }
}
