/*
 * Starts the vault's photo, document, video, move and search screens through their own intents
 * with Robolectric, over files a PhotoVault has stored, and checks what each screen shows or
 * writes back to the vault. until runs the main looper and lays the window out at 480x800 until a
 * condition holds, so asynchronous decryption, image loads and player changes become visible.
 * findText and labels read text from the view tree and from the dialogs. Test media are made in
 * memory: PNG and PDF bytes come from PhotoVault, and a small MP4 is built with box and ints.
 * After each test, tearDown closes PhotoVault's notifications.
 */
package com.cysavio.secureapp.ui.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.PhotoVault.io;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import android.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cysavio.secureapp.R;
import com.cysavio.secureapp.ui.photos.detail.DetailPhotoActivity;
import com.cysavio.secureapp.ui.photos.document.DetailDocumentActivity;
import com.cysavio.secureapp.ui.photos.search.PhotoSearchActivity;
import com.cysavio.secureapp.ui.photos.video.DetailVideoActivity;
import com.cysavio.secureapp.ui.photos.move.MoveFileActivity;
import com.cysavio.securecard.Installer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import unnamed.ContentElement;
import unnamed.FolderElement;
import unnamed.MediaType2;
import unnamed.PhotoElement;
import unnamed.PhotoListAdapter;
import unnamed.PhotoVault;

/** The vault's screens started by their intents under CardApp, over files a test put in the vault. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoScreensTest {

    @After
    public void tearDown() throws Exception {
        PhotoVault.closeNotifications();
    }

    /** Runs the main looper, laying out the screen, until the condition holds (30 s at most: the machine is shared). */
    static void until(Activity activity, Callable<Boolean> condition) throws Exception {
        // The deadline is 30 000 ms. The assertion after the loop checks once more, so a timeout
        // fails with its message.
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            View root = activity.getWindow().getDecorView();
            // Measuring and laying out the decor view at a fixed 480x800 each round gives views a
            // real size. A RecyclerView with no size binds no rows.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            // idleFor also moves the looper clock on by 50 ms, so posts delayed within that span
            // run too.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        assertTrue("condition not met in 30 s", condition.call());
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the string, or null if
     * there is none. EditText is a TextView, so typed field content can match as well.
     */
    static View findText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void photoOpensDecrypted() throws Exception {
        Application app = Installer.startApp();
        PhotoElement photo = new PhotoVault(app).put("cat.png", "folder", PhotoVault.png(6, 3), MediaType2.IMAGE);

        Activity screen = Robolectric.buildActivity(DetailPhotoActivity.class,
                DetailPhotoActivity.Companion.newIntent(app, photo.getId())).setup().get();
        ImageView view = screen.findViewById(R.id.photoView);
        // Decryption and the image load are asynchronous, so the test waits for a bitmap drawable
        // rather than reading the view right after setup.
        until(screen, () -> view.getDrawable() instanceof BitmapDrawable);

        // Glide fits the picture to the view: the same 2:1 picture in the vault's colour.
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // png(6, 3) has a 2.0 ratio. The 0.05 tolerance allows for rounding when the picture is
        // scaled to the view.
        assertEquals(2.0, shown.getWidth() / (double) shown.getHeight(), 0.05);
        assertEquals(0xFF336699, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    @Test
    public void moveCreatesAFolderAndMovesTheFileIntoIt() throws Exception {
        Application app = Installer.startApp();
        PhotoVault vault = new PhotoVault(app);
        // The id of the root's "Photos" folder serves both as the photo's parent and as the folder
        // the move screen starts from.
        List<ContentElement> root = io(() -> vault.interactor.getRootElements().blockingFirst());
        String photos = ((FolderElement) root.stream().filter(e -> e.getTitle().equals("Photos")).findFirst().get()).getId();
        PhotoElement photo = vault.put("cat.png", photos, PhotoVault.png(4, 4), MediaType2.IMAGE);

        FragmentActivity screen = Robolectric.buildActivity(MoveFileActivity.class,
                MoveFileActivity.Companion.newIntent(app, photo.getId(), photos)).setup().get();
        View list = screen.findViewById(R.id.recyclerView);
        // The folder list loads asynchronously. Once the "Documents" row appears, the list has
        // been bound.
        until(screen, () -> findText(list, "Documents") != null);

        screen.findViewById(R.id.fabAddElement).performClick();
        // idle lets the fragment transaction that shows the create-folder dialog run before the
        // dialog is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("create_folder_tag");
        AlertDialog shown = (AlertDialog) dialog.getDialog();
        assertEquals(Arrays.asList("Folder name", "Create", "Cancel"), labels(shown));
        ((EditText) shown.findViewById(R.id.edit_text)).setText("Trips");
        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The new folder must be stored and the list reloaded before it can be picked.
        until(screen, () -> findText(list, "Trips") != null);

        View trips = findText(list, "Trips");
        while (trips.getParent() != list) trips = (View) trips.getParent();
        trips.performClick();
        // The new parent id is read only after the screen has finished.
        until(screen, screen::isFinishing);
        String moved = io(() -> vault.interactor.getPhotoById(photo.getId()).blockingFirst()).getParentId();
        FolderElement folder = (FolderElement) io(() -> vault.interactor.getRootElements().blockingFirst()).stream()
                .filter(e -> e.getTitle().equals("Trips")).findFirst().get();
        assertEquals(folder.getId(), moved);
    }

    /** The text dialog's field hint, then its positive and negative buttons. */
    static List<String> labels(AlertDialog dialog) {
        return Arrays.asList(((EditText) dialog.findViewById(R.id.edit_text)).getHint().toString(),
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString(),
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }

    /** The photo, document and video screens' rename: cancel keeps the old name, the confirm button the typed one. */
    @Test
    public void renameKeepsTheTypedNameOnlyWithTheConfirmButton() throws Exception {
        Application app = Installer.startApp();
        PhotoVault vault = new PhotoVault(app);
        PhotoElement photo = vault.put("cat.png", "folder", PhotoVault.png(4, 4), MediaType2.IMAGE);
        PhotoElement text = vault.put("notes.txt", "folder", "notes".getBytes(), MediaType2.TEXT);
        PhotoElement video = vault.put("ten.mp4", "folder", mp4(), MediaType2.VIDEO);
        // Each row holds the screen's intent, the menu item clicked to open its rename dialog, the
        // file, the expected field hint and the expected confirm-button label.
        Object[][] screens = {
                {DetailPhotoActivity.Companion.newIntent(app, photo.getId()), R.id.action_rename, photo, "File name", "Save"},
                {DetailDocumentActivity.Companion.newIntent(app, text.getId()), R.id.action_copy, text, "Rename", "Save"},
                {DetailVideoActivity.Companion.newIntent(app, video.getId()), R.id.action_confirm_delete, video, "Rename", "OK"},
        };
        for (Object[] row : screens) {
            android.content.Intent intent = (android.content.Intent) row[0];
            String id = ((PhotoElement) row[2]).getId(), old = ((PhotoElement) row[2]).getTitle();
            @SuppressWarnings("unchecked")
            Class<? extends FragmentActivity> type = (Class<? extends FragmentActivity>) Class.forName(intent.getComponent().getClassName());
            FragmentActivity screen = Robolectric.buildActivity(type, intent).setup().get();
            // The video screen renames its file once it has loaded it (and shows its placeholder).
            View placeholder = screen.findViewById(R.id.ivPhotoPlaceholder);
            until(screen, () -> placeholder == null || placeholder.getVisibility() == View.VISIBLE);
            // Cancel runs first, so the confirm pass starts from the unchanged title, and its
            // expected value is "renamed " plus that title.
            for (String button : new String[] {"Cancel", row[4].toString()}) {
                DialogFragment[] dialog = new DialogFragment[1];
                // The menu click is repeated inside the poll because the dialog may not be there
                // yet on the first try. A one-element array carries the found fragment out of the
                // lambda.
                until(screen, () -> {
                    shadowOf(screen).clickMenuItem((Integer) row[1]);
                    shadowOf(Looper.getMainLooper()).idle();
                    dialog[0] = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("rename_file_tag");
                    return dialog[0] != null && dialog[0].getDialog() != null;
                });
                AlertDialog shown = (AlertDialog) dialog[0].getDialog();
                assertEquals(Arrays.asList(row[3], row[4], "Cancel"), labels(shown));
                ((EditText) shown.findViewById(R.id.edit_text)).setText("renamed " + old);
                shown.getButton(button.equals("Cancel") ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE).performClick();
                String expected = button.equals("Cancel") ? old : "renamed " + old;
                // The poll needs both the dialog gone and the stored title. For Cancel, the title
                // must still equal the old one.
                until(screen, () -> !shown.isShowing()
                        && expected.equals(io(() -> vault.interactor.getPhotoById(id).blockingFirst()).getTitle()));
            }
        }
    }

    @Test
    public void searchFindsByNameAndOpensTheFile() throws Exception {
        Application app = Installer.startApp();
        PhotoVault vault = new PhotoVault(app);
        vault.put("cat.png", "folder", PhotoVault.png(4, 4), MediaType2.IMAGE);
        vault.put("report.txt", "folder", "minutes".getBytes(), MediaType2.TEXT);

        Activity screen = Robolectric.buildActivity(PhotoSearchActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The search field has to be present and visible before the test types into it.
        until(screen, () -> screen.findViewById(R.id.search_field) != null
                && screen.findViewById(R.id.search_field).getVisibility() == View.VISIBLE);
        ((EditText) screen.findViewById(R.id.search_field)).setText("rep");
        PhotoListAdapter adapter = (PhotoListAdapter) list.getAdapter();
        // The test waits for both the adapter count and one bound child view, because the click
        // below goes to that child.
        until(screen, () -> adapter.getItemCount() == 1 && list.getChildCount() == 1);
        assertEquals("report.txt", adapter.getItem(0).getTitle());

        list.getChildAt(0).performClick();
        // Robolectric records started activities on the application, so the click's target can be
        // checked without launching it.
        assertEquals(DetailDocumentActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void documentOpensDecrypted() throws Exception {
        Application app = Installer.startApp();
        PhotoElement text = new PhotoVault(app).put("notes.txt", "folder", "the vault's notes".getBytes(), MediaType2.TEXT);

        Activity screen = Robolectric.buildActivity(DetailDocumentActivity.class,
                DetailDocumentActivity.Companion.newIntent(app, text.getId())).setup().get();
        View document = screen.findViewById(R.id.documentView);
        // The text only appears as a TextView inside documentView once the file has been
        // decrypted.
        until(screen, () -> findText(document, "the vault's notes") != null);
    }

    @Test
    public void pdfShowsItsPages() throws Exception {
        Application app = Installer.startApp();
        PhotoElement pdf = new PhotoVault(app).put("report.pdf", "folder", PhotoVault.pdf("One", "Two"), MediaType2.TEXT);

        Activity screen = Robolectric.buildActivity(DetailDocumentActivity.class,
                DetailDocumentActivity.Companion.newIntent(app, pdf.getId())).setup().get();
        // The page views sit in documentView's first child. Two are expected for the document made
        // from "One" and "Two".
        ViewGroup pages = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.documentView)).getChildAt(0);
        until(screen, () -> pages.getChildCount() == 2);
        for (int i = 0; i < 2; i++) {
            Bitmap page = ((BitmapDrawable) ((ImageView) pages.getChildAt(i)).getDrawable()).getBitmap();
            int[] pixels = new int[page.getWidth() * page.getHeight()];
            page.getPixels(pixels, 0, page.getWidth(), 0, 0, page.getWidth(), page.getHeight());
            // Each page must hold both opaque black and -1 (opaque white as an ARGB int), meaning
            // marks drawn on a background rather than a blank bitmap.
            assertTrue(Arrays.stream(pixels).anyMatch(p -> p == 0xFF000000) && Arrays.stream(pixels).anyMatch(p -> p == -1));
        }
    }

    @Test
    public void videoOpensDecryptedForThePlayer() throws Exception {
        Application app = Installer.startApp();
        // These 40 000 bytes only need to be compared after the round trip, not played.
        byte[] clip = new byte[40_000];
        Arrays.fill(clip, (byte) 7);
        PhotoElement video = new PhotoVault(app).put("clip.mp4", "folder", clip, MediaType2.VIDEO);

        Activity screen = Robolectric.buildActivity(DetailVideoActivity.class,
                DetailVideoActivity.Companion.newIntent(app, video.getId())).setup().get();
        until(screen, () -> screen.findViewById(R.id.ivPlayIcon).getVisibility() == View.VISIBLE
                || screen.findViewById(R.id.ivPhotoPlaceholder).getVisibility() == View.VISIBLE);
        // Tapping the preview writes the decrypted file under files/shared_files with its stored
        // name.
        screen.findViewById(R.id.ivPhoto).performClick();
        File opened = new File(app.getFilesDir(), "shared_files/clip.mp4");
        // Waiting for the full length ensures the whole file is there before its contents are
        // compared.
        until(screen, () -> opened.length() == clip.length);
        assertTrue(Arrays.equals(clip, Files.readAllBytes(opened.toPath())));
    }

    /**
     * Builds an MP4 box from a big-endian 4-byte size that counts the 8-byte header, then the
     * 4-character type, then the parts joined. For example, box("mdat", new byte[10]) is 18 bytes
     * and begins with the size 18.
     */
    static byte[] box(String type, byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) out.writeBytes(part);
        return ByteBuffer.allocate(8 + out.size()).putInt(8 + out.size()).put(type.getBytes()).put(out.toByteArray()).array();
    }

    /**
     * Each int becomes 4 big-endian bytes, in order, so ints(0, 1) is 8 bytes.
     */
    static byte[] ints(int... values) {
        ByteBuffer buffer = ByteBuffer.allocate(4 * values.length);
        for (int value : values) buffer.putInt(value);
        return buffer.array();
    }

    /** A 64x64 H.263 MP4 without sound: ten one-byte frames of one second each (nothing here decodes them). */
    static byte[] mp4() {
        byte[] ftyp = box("ftyp", "isom".getBytes(), ints(0), "isom".getBytes());
        byte[] moov = null;
        // The stco offset must point at the mdat payload, which follows ftyp and moov. moov's
        // length does not depend on that value, so pass 0 builds it with 0 to measure it, and pass
        // 1 uses ftyp + moov + 8, the 8 being mdat's header.
        for (int pass = 0; pass < 2; pass++) {
            int offset = pass == 0 ? 0 : ftyp.length + moov.length + 8;
            // A duration of 10_000 at timescale 1000 is ten seconds. stts declares 10 samples of
            // 1000 each, stsz a fixed size of 1 for 10 samples, and stsc one chunk of 10 samples.
            moov = box("moov", box("mvhd", ints(0, 0, 0, 1000, 10_000, 0x10000), new byte[72], ints(2)),
                    box("trak", box("tkhd", ints(0, 0, 0, 1, 0, 10_000), new byte[52], ints(64 << 16, 64 << 16)),
                            box("mdia", box("mdhd", ints(0, 0, 0, 1000, 10_000, 0x55c40000)),
                                    box("hdlr", ints(0, 0), "vide".getBytes(), new byte[13]),
                                    box("minf", box("stbl",
                                            box("stsd", ints(0, 1), box("H263", ints(0, 1), new byte[16], ints(64 << 16 | 64), new byte[50])),
                                            box("stts", ints(0, 1, 10, 1000)), box("stsc", ints(0, 1, 1, 10, 1)),
                                            box("stsz", ints(0, 1, 10)), box("stco", ints(0, 1, offset)))))));
        }
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        file.writeBytes(ftyp);
        file.writeBytes(moov);
        // Ten one-byte samples, matching stsz and stsc above.
        file.writeBytes(box("mdat", new byte[10]));
        return file.toByteArray();
    }

    /** Robolectric offers no video decoder, so no renderer takes the track and the player's own clock runs the playback. */
    @Test
    public void videoPlaysPausesAndSeeks() throws Exception {
        Application app = Installer.startApp();
        PhotoElement video = new PhotoVault(app).put("ten.mp4", "folder", mp4(), MediaType2.VIDEO);

        Activity screen = Robolectric.buildActivity(DetailVideoActivity.class,
                DetailVideoActivity.Companion.newIntent(app, video.getId())).setup().get();
        // The test keeps the view's player and reads its state directly in the polls below.
        Player player = ((PlayerView) screen.findViewById(R.id.playerView)).getPlayer();
        SeekBar seekbar = screen.findViewById(R.id.seekbar);
        until(screen, () -> screen.findViewById(R.id.ivPhotoPlaceholder).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.ivPhoto).performClick();
        until(screen, player::isPlaying);
        // 10 000 ms is the duration written into mvhd and mdhd by mp4().
        assertEquals(10_000, player.getDuration());
        // The position and the seekbar both passing 1000 shows the clock advancing and the seekbar
        // following it.
        until(screen, () -> player.getCurrentPosition() >= 1000 && seekbar.getProgress() >= 1000);

        screen.findViewById(R.id.ivPlayPause).performClick();
        until(screen, () -> !player.isPlaying());
        seekbar.setProgress(7000);
        // setProgress from code is not a touch, so onStopTrackingTouch is called by hand to make
        // the screen seek.
        shadowOf(seekbar).getOnSeekBarChangeListener().onStopTrackingTouch(seekbar);
        until(screen, () -> player.getPlaybackState() == Player.STATE_READY && seekbar.getProgress() == 7000);
        // Playback stays paused after the seek, so the position rests exactly at 7000.
        assertEquals(7000, player.getCurrentPosition());
    }
}
