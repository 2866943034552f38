/*
 * Opens a camera on this dedicated handler thread, then posts the result to the main looper so the
 * view sets up its preview on the UI thread.
 */
package unnamed;

import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class CameraHandlerThread extends HandlerThread {


  private CameraView cameraView;

  public CameraHandlerThread(CameraView cameraView) {
    super("CameraHandlerThread");
    this.cameraView = cameraView;
    // The thread is started here so getLooper() in openCameraAsync has a looper to return.
    start();
  }

  public void openCameraAsync(final int cameraId) {
    Handler localHandler = new Handler(getLooper());
    localHandler.post(new Runnable() {
      public void run() {
        final Camera camera = CameraOpener.open(cameraId);
        Handler uiHandler = new Handler(Looper.getMainLooper());
        uiHandler.post(new Runnable() {
          public void run() {
            cameraView.setupCameraPreview(CameraParameters.create(camera, cameraId));
          }
        });
      }
    });
  }
}
