/*
 * Tracks camera capture sessions in three sets (idle, active and closing) and a map from each
 * session to its surfaces, all guarded by one lock. Accessors return copies taken under the lock,
 * so callers can iterate without holding it. The callback from getStateCallback acts only on
 * disconnect: it then closes every idle and active session on the executor. Opened and error
 * events do nothing.
 */
package unnamed;

import android.hardware.camera2.CameraDevice;

import androidx.camera.core.impl.DeferrableSurface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

class CaptureSessionTracker {

    /**
     * Monitor for the three sets and the map; each method that touches them synchronizes on it.
     */
    final Object lock = new Object();

    /**
     * Linked sets keep insertion order and drop duplicates, so the copies list sessions in the
     * order they were added.
     */
    final Set<mh3> activeSessions = new LinkedHashSet<>();

    final Set<mh3> closingSessions = new LinkedHashSet<>();

    final Set<mh3> idleSessions = new LinkedHashSet<>();

    final Map<mh3, List<DeferrableSurface>> surfacesBySession = new HashMap<>();

    final Executor executor;

    /**
     * Closes the tracked idle and active sessions when the camera device is disconnected.
     */
    private final CameraDevice.StateCallback stateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice device) {}

        @Override
        public void onDisconnected(CameraDevice device) {
            executor.execute(this::closeSessions);
        }

        @Override
        public void onError(CameraDevice device, int error) {}

        private void closeSessions() {
            // Copies idle sessions, then active ones, under the lock and closes them after
            // releasing it, so the close calls don't hold up other tracker methods. A session
            // found in both sets is closed once.
            LinkedHashSet<mh3> openSessions = new LinkedHashSet<>();
            synchronized (lock) {
                openSessions.addAll(new LinkedHashSet<>(idleSessions));
                openSessions.addAll(new LinkedHashSet<>(activeSessions));
            }
            closeAll(openSessions);
        }
    };

    CaptureSessionTracker(Executor executor) {
        this.executor = executor;
    }

    static void closeAll(Set<mh3> sessions) {
        for (mh3 session : sessions) {
            session.c().n(session);
        }
    }

    List<mh3> getActiveSessions() {
        synchronized (lock) {
            return new ArrayList<>(activeSessions);
        }
    }

    List<mh3> getClosingSessions() {
        synchronized (lock) {
            return new ArrayList<>(closingSessions);
        }
    }

    List<mh3> getIdleSessions() {
        synchronized (lock) {
            return new ArrayList<>(idleSessions);
        }
    }

    /**
     * Idle membership and the surface map are left as they are; removeIdle and removeSurfaces
     * clear those.
     */
    void removeSession(mh3 session) {
        synchronized (lock) {
            activeSessions.remove(session);
            closingSessions.remove(session);
        }
    }

    void markClosing(mh3 session) {
        synchronized (lock) {
            closingSessions.add(session);
        }
    }

    void removeIdle(mh3 session) {
        synchronized (lock) {
            idleSessions.remove(session);
        }
    }

    void addActive(mh3 session) {
        synchronized (lock) {
            // Moving a session to active also drops it from the idle set, so addActive never
            // leaves it in both.
            activeSessions.add(session);
            idleSessions.remove(session);
        }
    }

    void addIdle(mh3 session) {
        synchronized (lock) {
            idleSessions.add(session);
        }
    }

    Map<mh3, List<DeferrableSurface>> putSurfaces(
            mh3 session,
            List<DeferrableSurface> surfaces) {
        synchronized (lock) {
            surfacesBySession.put(session, surfaces);
            // Returns a snapshot of every session-to-surfaces entry after the put; putting a
            // session again replaces its earlier list.
            return new HashMap<>(surfacesBySession);
        }
    }

    void removeSurfaces(mh3 session) {
        synchronized (lock) {
            surfacesBySession.remove(session);
        }
    }

    CameraDevice.StateCallback getStateCallback() {
        return stateCallback;
    }
}
