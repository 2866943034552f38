/*
 * Draws barcodes through the Glide loader for a Barcode and reads them back with ZXing, checking
 * that the decoded text equals the barcode's contents and that the format is the expected one.
 * createBarcode builds the Barcode from contents and a format name; assertRoundTrip asks
 * BarcodeBitmapDecoder for load data at 600×300, takes the bitmap its fetcher hands to the
 * callback, and feeds its pixels to a MultiFormatReader.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** The barcode image Glide gets for a card decodes back to the card's number and format. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class BarcodeBitmapFetcherTest {

    @Test
    public void drawnBarcodeDecodesToItsNumber() throws Exception {
        assertRoundTrip(BarcodeViewsKt.createBarcode("4006381333931", "EAN_13"), BarcodeFormat.EAN_13);
        assertRoundTrip(BarcodeViewsKt.createBarcode("CARD-0042", "CODE_128"), BarcodeFormat.CODE_128);
        assertRoundTrip(BarcodeViewsKt.createBarcode("https://shop.example/c/42", "QR_CODE"), BarcodeFormat.QR_CODE);
    }

    @Test
    public void unknownFormatFallsBackToCode128() throws Exception {
        // The lowercase name does not select QR: the drawn barcode decodes as CODE_128.
        assertRoundTrip(BarcodeViewsKt.createBarcode("12345", "qr_code"), BarcodeFormat.CODE_128);
    }

    private static void assertRoundTrip(Barcode barcode, BarcodeFormat expected) throws Exception {
        // The bitmap is read right after loadData returns, so this relies on the fetcher calling
        // back before it returns; a failure callback becomes an assertion error.
        AtomicReference<Bitmap> drawn = new AtomicReference<>();
        new BarcodeBitmapDecoder().buildLoadData(barcode, 600, 300, new com.bumptech.glide.load.Options())
                .fetcher.loadData(Priority.NORMAL, new DataFetcher.DataCallback<Bitmap>() {
                    @Override public void onDataReady(Bitmap data) { drawn.set(data); }
                    @Override public void onLoadFailed(Exception e) { throw new AssertionError(e); }
                });
        Bitmap bitmap = drawn.get();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Pixels are copied row by row as ARGB ints with the width as stride, the layout
        // RGBLuminanceSource expects.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // MultiFormatReader tries every format it knows, so the format assertion checks what was
        // really drawn.
        Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))));
        assertEquals(barcode.getContents(), result.getText());
        assertEquals(expected, result.getBarcodeFormat());
    }
}
