/*
 * Fans camera device state events out to several callbacks: combine returns a no-op, the sole
 * callback, or a wrapper that copies the list without its no-op entries and forwards each of the
 * four events to the rest in order.
 */
package unnamed;

import android.hardware.camera2.CameraDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link CameraDevice.StateCallback} helpers.
 */
public final class CameraStateCallbacks {

    /**
     * Ignores every event; the wrapper recognises this class by type and leaves its instances out.
     */
    static final class NoOpStateCallback extends CameraDevice.StateCallback {
        @Override
        public void onOpened(CameraDevice device) {
            // do nothing
        }
        @Override public void onDisconnected(CameraDevice device) {
            // do nothing
        }
        @Override public void onError(CameraDevice device, int error) {
            // do nothing
        }
        @Override public void onClosed(CameraDevice device) {
            // do nothing
        }
    }

    private static final class CombinedStateCallback extends CameraDevice.StateCallback {
        /**
         * The wrapper's own list, filled in the constructor, so later changes to the caller's list
         * do not reach it.
         */
        private final List<CameraDevice.StateCallback> callbacks = new ArrayList<>();

        CombinedStateCallback(List<CameraDevice.StateCallback> callbacks) {
            for (CameraDevice.StateCallback cb : callbacks) {
                // With [a, no-op, b] the wrapper keeps a and b; a list of only no-ops leaves it
                // empty, so events go nowhere.
                if (!(cb instanceof NoOpStateCallback)) {
                    this.callbacks.add(cb);
                }
            }
        }

        @Override public void onOpened(CameraDevice device) {
            // Callbacks run in list order on the caller's thread; an exception from one stops the
            // ones after it, and the other three events behave the same way.
            for (CameraDevice.StateCallback cb : callbacks) {
                cb.onOpened(device);
            }
        }
        @Override public void onDisconnected(CameraDevice device) {
            for (CameraDevice.StateCallback cb : callbacks) {
                cb.onDisconnected(device);
            }
        }
        @Override public void onError(CameraDevice device, int error) {
            for (CameraDevice.StateCallback cb : callbacks) {
                cb.onError(device, error);
            }
        }
        @Override public void onClosed(CameraDevice device) {
            for (CameraDevice.StateCallback cb : callbacks) {
                cb.onClosed(device);
            }
        }
    }

    /**
     * Returns a {@link CameraDevice.StateCallback} that delegates all incoming
     * callbacks to all of the callback instances passed.
     */
    public static CameraDevice.StateCallback combine(List<CameraDevice.StateCallback> callbacks) {
        // An empty list gets a fresh no-op, a single callback is returned itself without wrapping
        // even if it is a no-op, and two or more get a new wrapper.
        if (callbacks.isEmpty()) {
            return empty();
        } else if (callbacks.size() == 1) {
            return callbacks.get(0);
        } else {
            return new CombinedStateCallback(callbacks);
        }
    }

    /**
     * Returns a no-op {@link CameraDevice.StateCallback}.
     */
    public static CameraDevice.StateCallback empty() {
        return new NoOpStateCallback();
    }
}
