/*
 * Tracks camera zoom and the completion of a pending crop region request. The constructor builds a
 * zoom state starting at ratio 1.0 and registers a capture result listener. A pending request is a
 * crop region plus a completer guarded by lock: the listener completes it when a result's request
 * carries that same region, and setActive(false) cancels it, resets zoom to 1.0 and clears the
 * crop region. The active flag is guarded by stateLock, which is taken before lock when both are
 * needed.
 */
package unnamed;

import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.CameraControl;
import androidx.lifecycle.MutableLiveData;

/**
 * Keeps the zoom state of the camera and completes a pending zoom request once a capture
 * result reports the requested {@link CaptureRequest#SCALER_CROP_REGION}.
 */
final class ZoomControl {

    /**
     * The crop region the pending completer waits for; this code clears the two together under
     * lock.
     */
    Rect pendingCropRegion = null;

    @Nullable
    CallbackFutures.Completer<Void> completer;

    private final CameraControlImpl cameraControl;

    private final ZoomStateImpl zoomImpl;

    private final MutableLiveData<ZoomState> zoomStateLiveData;

    /**
     * The lock that protects items including {@link #pendingCropRegion} and {@link #completer}.
     */
    final Object lock = new Object();

    /**
     * The lock that protects the internal state of {@link ZoomControl} itself.
     */
    final Object stateLock = new Object();

    /**
     * Guarded by stateLock.
     */
    private boolean active = false;

    ZoomControl(@NonNull CameraControlImpl cameraControl,
            @NonNull CameraCharacteristics cameraCharacteristics) {

        this.cameraControl = cameraControl;

        zoomImpl = new ZoomStateImpl(getMaxZoom(cameraCharacteristics), 1.0F);
        zoomImpl.setZoomRatio(1.0F);

        zoomStateLiveData = new MutableLiveData<>(ImmutableZoomState.create(zoomImpl));

        // captureCallback comes from a field initializer, so it is already assigned when the
        // constructor body registers it.
        cameraControl.addCaptureResultListener(captureCallback);
    }

    private static float getMaxZoom(@NonNull CameraCharacteristics cameraCharacteristics) {
        Float maxZoom = cameraCharacteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        // A camera that reports no maximum digital zoom is treated as allowing none, with a
        // maximum of 1.0.
        if (maxZoom == null) {
            maxZoom = 1.0F;
        }
        return maxZoom;
    }


    void setActive(boolean active) {
        CallbackFutures.Completer<Void> completerToCancel = null;
        boolean needsReset;
        synchronized (stateLock) {
            // A repeated call with the same value does nothing.
            if (this.active == active) {
                return;
            }

            this.active = active;
            if (!this.active) {
                synchronized (lock) {
                    if (completer != null) {
                        completerToCancel = completer;

                        completer = null;
                        pendingCropRegion = null;
                    }
                }

                zoomImpl.setZoomRatio(1.0F);
                postZoomState(ImmutableZoomState.create(zoomImpl));
                needsReset = true;
            } else {
                needsReset = false;
            }
        }

        // The crop reset and the cancellation run after both locks are released, so outside
        // callbacks never execute while they are held.
        if (needsReset) {
            cameraControl.setCropRegion(null);
        }

        if (completerToCancel != null) {
            completerToCancel.setException(
                    new CameraControl.OperationCanceledException("Camera is not active."));
        }
    }

    private void postZoomState(ZoomState zoomState) {
        // LiveData.setValue is allowed only on the main thread; from other threads postValue hands
        // the value over to it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            zoomStateLiveData.setValue(zoomState);
        } else {
            zoomStateLiveData.postValue(zoomState);
        }
    }

    private CameraControlImpl.CaptureResultListener captureCallback = new CameraControlImpl.CaptureResultListener() {
        @Override
        public boolean onCaptureResult(@NonNull TotalCaptureResult result) {
            CallbackFutures.Completer<Void> completerToSet = null;

            synchronized (lock) {
                if (completer != null) {
                    Rect resultCropRegion = null;
                    CaptureRequest request = result.getRequest();
                    if (request != null) {
                        resultCropRegion = request.get(CaptureRequest.SCALER_CROP_REGION);
                    }

                    // A result whose request has no crop region, or a different one, leaves the
                    // request pending.
                    if (pendingCropRegion != null && pendingCropRegion.equals(resultCropRegion)) {
                        completerToSet = completer;

                        completer = null;
                        pendingCropRegion = null;
                    }
                }
            }

            // Completed outside the lock, as in setActive, so the completer's callbacks don't run
            // while it is held.
            if (completerToSet != null) {
                completerToSet.set(null);
            }

            return false;
        }

    };
}
