/*
 * Shows a loaded resource in an ImageView and, when that resource is Animatable, starts it and
 * keeps it so onStart and onStop can restart and stop it. Subclasses supply setResource; b, e, f
 * and h all go through updateResource or startIfAnimatable, which keep the tracked animatable in
 * step with the shown resource.
 */
package unnamed;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public abstract class AnimatableImageViewTarget<Z> extends iv3<ImageView, Z> implements cn3.a {
    /**
     * Holds the current resource only while it is Animatable and null otherwise, so onStart and
     * onStop then do nothing.
     */
    private Animatable animatable;

    public AnimatableImageViewTarget(ImageView view) {
        super(view);
    }

    protected abstract void setResource(Z resource);

    public void setDrawable(Drawable drawable) {
        ((ImageView) this.a).setImageDrawable(drawable);
    }

    private void updateResource(Z resource) {
        setResource(resource);
        startIfAnimatable(resource);
    }

    private void startIfAnimatable(Z resource) {
        if ((resource instanceof Animatable)) {
            this.animatable = ((Animatable) resource);
            this.animatable.start();
        } else {
            this.animatable = null;
        }
    }

    @Override
    public void b(Z resource, cn3<? super Z> transition) {
        // With no transition, or when transition.a returns false, the resource is set here;
        // otherwise only its animation is started.
        if ((transition == null) || (!transition.a(resource, this))) {
            updateResource(resource);
        } else {
            startIfAnimatable(resource);
        }
    }

    @Override
    public void e(Drawable placeholder) {
        super.e(placeholder);

        updateResource(null);
        setDrawable(placeholder);
    }

    @Override
    public void f(Drawable errorDrawable) {
        super.f(errorDrawable);

        updateResource(null);
        setDrawable(errorDrawable);
    }

    @Override
    public void h(Drawable placeholder) {
        super.h(placeholder);

        // Stops the old animation before updateResource(null) drops the only reference to it.
        if (this.animatable != null) {
            this.animatable.stop();
        }
        updateResource(null);
        setDrawable(placeholder);
    }

    @Override
    public void onStart() {
        if (this.animatable != null) {
            this.animatable.start();
        }
    }

    @Override
    public void onStop() {
        if (this.animatable != null) {
            this.animatable.stop();
        }
    }
}
