/*
 * Shared interpolator instances for animations, plus a linear interpolation helper.
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

public class Interpolators {

    /*
     * ============================================================================================
     * Animation interpolators.
     * ============================================================================================
     */

    // Linear interpolator for animations
    public static final TimeInterpolator LINEAR_INTERPOLATOR = new LinearInterpolator();

    /**
     * These are static instances shared by every caller of this class.
     */
    public static final TimeInterpolator FAST_OUT_SLOW_IN_INTERPOLATOR = new FastOutSlowInEasing();

    public static final TimeInterpolator FAST_OUT_LINEAR_IN_INTERPOLATOR = new FastOutLinearInEasing();

    public static final TimeInterpolator LINEAR_OUT_SLOW_IN_INTERPOLATOR = new LinearOutSlowInEasing();

    public static final TimeInterpolator DECELERATE_INTERPOLATOR = new DecelerateInterpolator();

    /**
     * The result is startValue plus amount times the span: lerp(10, 20, 0.25) gives 10 + 0.25 × 10
     * = 12.5. The amount is not clamped, so 1.5 gives 25.
     */
    public static float lerp(float startValue, float endValue, float amount) {
        return startValue + amount * (endValue - startValue);
    }
}
