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
 * leaves the lens looking at a blank wall.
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
