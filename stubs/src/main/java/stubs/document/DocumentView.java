/*
 * Stand-in for the document viewer library the document screen calls (its name is not known and
 * no registry serves a view with load(File).subscribe(callback).start()): a scrolling view that
 * shows each page of a PDF rendered by the platform's PdfRenderer, or the file's text when it is
 * not a PDF. The callback gets null on success, else the error.
 */
package stubs.document;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class DocumentView extends ScrollView {
    private final LinearLayout pages;

    public DocumentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        addView(pages);
    }

    /** What the screen gets from load(): a callback to set, then start() shows the file. */
    public interface Callback {
        void onLoaded(Throwable error);
    }

    public final class Loading {
        private final File file;
        private Callback callback;

        Loading(File file) {
            this.file = file;
        }

        public Loading subscribe(Callback callback) {
            this.callback = callback;
            return this;
        }

        public void start() {
            Throwable error = null;
            try {
                show(file);
            } catch (Exception e) {
                error = e;
            }
            if (callback != null) callback.onLoaded(error);
        }
    }

    public Loading load(File file) {
        return new Loading(file);
    }

    private void show(File file) throws Exception {
        pages.removeAllViews();
        if (!isPdf(file)) {
            TextView text = new TextView(getContext());
            text.setText(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            pages.addView(text);
            return;
        }
        try (PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY))) {
            int width = Math.max(getWidth(), getResources().getDisplayMetrics().widthPixels);
            for (int i = 0; i < renderer.getPageCount(); i++) {
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, width * page.getHeight() / page.getWidth()),
                            Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    ImageView view = new ImageView(getContext());
                    view.setImageBitmap(bitmap);
                    view.setAdjustViewBounds(true);
                    pages.addView(view);
                }
            }
        }
    }

    private static boolean isPdf(File file) throws Exception {
        byte[] head = new byte[4];
        try (java.io.FileInputStream in = new java.io.FileInputStream(file)) {
            return in.read(head) == 4 && new String(head, StandardCharsets.US_ASCII).equals("%PDF");
        }
    }
}
