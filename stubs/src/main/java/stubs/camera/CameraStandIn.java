package stubs.camera;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.OutputStream;
import java.util.Collections;
import java.util.Random;

/**
 * Stand-in for the device camera (no camera here): it "films" a discount card held in front of
 * the lens. Each frame is a 640 x 480 grey-scale picture with sensor noise around a printed
 * barcode (drawn with ZXing's writer), so whoever reads the frame has to decode it for real.
 * The barcode in view comes from {@link #showBarcode}, else from the system property
 * {@code secureapp.camera_barcode} ("FORMAT:text"), else an EAN-13 card. {@link #showNothing}
 * leaves the lens looking at a blank wall. {@link #takeDocumentPhoto} is a still photo of a
 * document, for the document scanner's camera ({@link DocumentCameraActivity}).
 */
public final class CameraStandIn {
    public static final int WIDTH = 640;
    public static final int HEIGHT = 480;

    private static String text;
    private static BarcodeFormat format;
    private static boolean empty;

    private CameraStandIn() {
    }

    public static synchronized void showBarcode(String barcodeText, BarcodeFormat barcodeFormat) {
        text = barcodeText;
        format = barcodeFormat;
        empty = false;
    }

    public static synchronized void showNothing() {
        empty = true;
    }

    /** One frame as ARGB pixels, row by row, WIDTH x HEIGHT. */
    public static synchronized int[] takeFrame() {
        Random noise = new Random();
        int[] pixels = new int[WIDTH * HEIGHT];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = grey(200 + noise.nextInt(30));
        }
        if (empty) {
            return pixels;
        }
        BitMatrix printed = print();
        int left = (WIDTH - printed.getWidth()) / 2;
        int top = (HEIGHT - printed.getHeight()) / 2;
        for (int y = 0; y < printed.getHeight(); y++) {
            for (int x = 0; x < printed.getWidth(); x++) {
                int level = printed.get(x, y) ? 20 + noise.nextInt(40) : 215 + noise.nextInt(40);
                pixels[(top + y) * WIDTH + left + x] = grey(level);
            }
        }
        return pixels;
    }

    /**
     * The corners of the sheet in {@link #takeDocumentPhoto}, clockwise from top-left, as x, y
     * pairs: a page held a little askew in front of the lens.
     */
    public static final int[] DOCUMENT_CORNERS = {150, 80, 500, 100, 480, 420, 130, 400};

    /**
     * A photo of a document as ARGB pixels, row by row, WIDTH x HEIGHT: a white sheet with lines
     * of print, at {@link #DOCUMENT_CORNERS}, on a dark desk, with sensor noise (the same each time).
     */
    public static synchronized int[] takeDocumentPhoto() {
        Random noise = new Random(DOCUMENT_CORNERS.length);
        int[] pixels = new int[WIDTH * HEIGHT];
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) {
                int level = 70 + noise.nextInt(30);
                if (onSheet(x, y)) {
                    boolean print = (y - 120) % 24 < 6 && y > 120 && y < 370 && x > 190 && x < 440;
                    level = print ? 40 + noise.nextInt(30) : 225 + noise.nextInt(25);
                }
                pixels[y * WIDTH + x] = grey(level);
            }
        }
        return pixels;
    }

    private static boolean onSheet(int x, int y) {
        int[] c = DOCUMENT_CORNERS;
        for (int i = 0; i < 4; i++) {
            int x1 = c[i * 2], y1 = c[i * 2 + 1], x2 = c[(i * 2 + 2) % 8], y2 = c[(i * 2 + 3) % 8];
            if ((long) (x2 - x1) * (y - y1) - (long) (y2 - y1) * (x - x1) < 0) {
                return false;
            }
        }
        return true;
    }

    /** One frame as a JPEG, as a photo of the card in front of the lens. */
    public static void writeJpeg(OutputStream out) {
        Bitmap.createBitmap(takeFrame(), WIDTH, HEIGHT, Bitmap.Config.ARGB_8888)
                .compress(Bitmap.CompressFormat.JPEG, 90, out);
    }

    private static BitMatrix print() {
        String shown = text;
        BarcodeFormat shownFormat = format;
        if (shown == null) {
            String property = System.getProperty("secureapp.camera_barcode", "EAN_13:4006381333931");
            int colon = property.indexOf(':');
            shownFormat = BarcodeFormat.valueOf(property.substring(0, colon));
            shown = property.substring(colon + 1);
        }
        boolean square = shownFormat == BarcodeFormat.QR_CODE || shownFormat == BarcodeFormat.DATA_MATRIX
                || shownFormat == BarcodeFormat.AZTEC;
        try {
            return new MultiFormatWriter().encode(shown, shownFormat, square ? 300 : 480, square ? 300 : 200,
                    Collections.singletonMap(EncodeHintType.MARGIN, 10));
        } catch (WriterException e) {
            throw new IllegalArgumentException("cannot print " + shownFormat + " " + shown, e);
        }
    }

    private static int grey(int level) {
        int l = Math.min(255, level);
        return 0xff000000 | (l << 16) | (l << 8) | l;
    }
}
