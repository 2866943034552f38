/*
 * Stand-in for the device's front camera as CameraX's ProcessCameraProvider reaches it: the host
 * (Robolectric) has no camera, so the lock screen binds its ImageCapture here, with CameraX's
 * names for the calls it makes.
 */
package com.cysavio.stubs.camera;

import android.content.Context;

import androidx.camera.core.CameraSelector;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

public final class ProcessCameraProvider {
    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();

    private ImageCapture bound;

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return Futures.immediateFuture(INSTANCE);
    }

    public void unbindAll() {
        if (bound != null) bound.bound = false;
        bound = null;
    }

    /** The one camera of this device serves any selector. */
    public void bindToLifecycle(LifecycleOwner owner, CameraSelector selector, ImageCapture useCase) {
        unbindAll();
        useCase.bound = true;
        bound = useCase;
    }
}
