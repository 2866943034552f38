/*
 * Callbacks for camera session readiness, surface changes and size changes.
 */
package unnamed;

import android.util.Size;
import android.view.Surface;

public interface SurfaceListener {
    void onSessionReady(CameraSession session);
    void onSurfaceChanged(Surface surface, int rotation);
    void onSizeChanged(Size size);
}
