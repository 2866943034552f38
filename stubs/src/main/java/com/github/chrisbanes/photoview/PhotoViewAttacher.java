/*
 * Stand-in for chrisbanes PhotoView's attacher (see PhotoView here): keeps the zoom limits and
 * applies a zoom as the view's own scale about the focus point, animated when asked.
 */
package com.github.chrisbanes.photoview;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;

/**
 * Zooms by setting the view's own scale and pivot, where PhotoView's attacher transforms the image
 * matrix; the limits stay fixed at 1 and 3, with no setters.
 */
public class PhotoViewAttacher {
    private final ImageView view;
    private int zoomDuration = 200;
    private Interpolator interpolator = new AccelerateDecelerateInterpolator();
    private float scale = 1f;

    PhotoViewAttacher(ImageView view) {
        this.view = view;
    }

    public void setZoomTransitionDuration(int milliseconds) {
        zoomDuration = milliseconds < 0 ? 200 : milliseconds;
    }

    public void setZoomInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public float getMinimumScale() {
        return 1f;
    }

    public float getMaximumScale() {
        return 3f;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale, float focalX, float focalY, boolean animate) {
        if (scale < getMinimumScale() || scale > getMaximumScale()) {
            throw new IllegalArgumentException("Scale must be within the minimum and maximum scale limits");
        }
        this.scale = scale;
        view.setPivotX(focalX);
        view.setPivotY(focalY);
        if (animate) {
            view.animate().scaleX(scale).scaleY(scale).setDuration(zoomDuration).setInterpolator(interpolator);
        } else {
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
    }
}
