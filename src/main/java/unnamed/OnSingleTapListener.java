/*
 * Callback handed the MotionEvent of a single tap, returning a boolean.
 */
package unnamed;

import android.view.MotionEvent;

public interface OnSingleTapListener {
    boolean onSingleTapUp(MotionEvent event);
}
