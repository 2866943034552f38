/*
 * Builds an ObjectAnimator that sets a PointF property of the target to successive points along a
 * Path, with no converter.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.Property;

class PathAnimatorFactory {

    static <T> ObjectAnimator createPathAnimator(T target, Property<T, PointF> pathProperty,
                                                 Path path) {
        return ObjectAnimator.ofObject(target, pathProperty, null, path);
    }
}
