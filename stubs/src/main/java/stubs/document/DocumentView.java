/*
 * Stand-in for the document viewer library the document screen calls (its name is not known and
 * no registry serves a view with load(File).subscribe(callback).start()): a scrolling view that
 * shows each page of a PDF rendered by Apache PDFBox (the platform's PdfRenderer does not run on
 * this host), its pixels copied into the view's bitmaps, or the file's text when it is not a PDF.
 * The callback gets null on success, else the error.
 */
package stubs.document;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;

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
            } catch (Exception | LinkageError e) {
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
        try (PDDocument document = PDDocument.load(file)) {
            PDFRenderer renderer = new PDFRenderer(document);
            int width = Math.max(getWidth(), getResources().getDisplayMetrics().widthPixels);
            for (int i = 0; i < document.getNumberOfPages(); i++) {
                java.awt.image.BufferedImage image = renderer.renderImage(i,
                        width / document.getPage(i).getCropBox().getWidth(), ImageType.RGB);
                int w = image.getWidth(), h = image.getHeight();
                Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                bitmap.setPixels(image.getRGB(0, 0, w, h, null, 0, w), 0, w, 0, 0, w, h);
                ImageView view = new ImageView(getContext());
                view.setImageBitmap(bitmap);
                view.setAdjustViewBounds(true);
                pages.addView(view);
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
