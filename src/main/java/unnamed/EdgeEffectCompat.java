/*
 * Forwards a pull's distance and displacement directly to EdgeEffect.onPull.
 */
package unnamed;

import android.widget.EdgeEffect;

public final class EdgeEffectCompat {

    public static void pullEdge(EdgeEffect edgeEffect, float deltaDistance, float displacement) {
        edgeEffect.onPull(deltaDistance, displacement);
    }
}
