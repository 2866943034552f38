package me.dm7.barcodescanner.zxing;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import stubs.camera.CameraStandIn;

/**
 * Stand-in for dm7's barcode scanner view (me.dm7.barcodescanner:zxing, served by no registry):
 * the same three calls the app makes. While the camera runs it takes a frame from
 * {@link CameraStandIn} every {@link #FRAME_DELAY_MS} ms and decodes it with ZXing core's
 * MultiFormatReader (real decoding); the first barcode found goes to the result handler on the
 * main thread, and scanning stops, as in dm7.
 */
public class ZXingScannerView extends FrameLayout {
    public static final long FRAME_DELAY_MS = 200;

    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private final MultiFormatReader reader = new MultiFormatReader();
    private ResultHandler resultHandler;
    private boolean running;
    private final Runnable nextFrame = this::scanFrame;

    public ZXingScannerView(Context context) {
        super(context);
    }

    public ZXingScannerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public void startCamera() {
        running = true;
        removeCallbacks(nextFrame);
        postDelayed(nextFrame, FRAME_DELAY_MS);
    }

    public void stopCamera() {
        running = false;
        removeCallbacks(nextFrame);
    }

    private void scanFrame() {
        if (!running) {
            return;
        }
        int[] pixels = CameraStandIn.takeFrame();
        RGBLuminanceSource source = new RGBLuminanceSource(CameraStandIn.WIDTH, CameraStandIn.HEIGHT, pixels);
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            running = false;
            if (resultHandler != null) {
                resultHandler.handleResult(result);
            }
        } catch (NotFoundException e) {
            postDelayed(nextFrame, FRAME_DELAY_MS);
        } finally {
            reader.reset();
        }
    }
}
