/*
 * FrameLayout that paints a colored background and can change that color with a circular reveal.
 * animateColor runs a 300 ms animator that grows a circle of the new color from the view's
 * left/top corner. Each frame recomputes the radius and redraws, and the base color switches to
 * the new value only when the animator ends. onDraw layers the base fill, the reveal circle while
 * it runs, the gradient and then the content drawable; the fills use SRC_ATOP.
 */
package com.cysavio.secureapp.ui.util.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import unnamed.ColorResolver;
import unnamed.Colors;

public class BackgroundFrameLayout extends FrameLayout {

    /**
     * Called from the end listener so the base color is replaced without posting the redraw that
     * setColor does.
     */
    private static void applyColor(BackgroundFrameLayout frameLayout, int color) {
        frameLayout.color = color;
    }

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    /**
     * A plain fill with no transfer mode; it holds the target color of the reveal.
     */
    private Paint revealPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private int color;
    private Shader gradient;
    private ValueAnimator animator;
    /**
     * Distance from the reveal corner to the current animated point, set on every frame by
     * updateSize.
     */
    private float radius;
    private int width;
    private int height;
    private Drawable contentDrawable;

    public BackgroundFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BackgroundFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.FILL);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        revealPaint.setStyle(Paint.Style.FILL);
    }

    public void setColor(int color, int oldColor) {
        this.color = color;
        postInvalidate();
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        gradient = getGradient();
        // Kept from the last measure; the reveal does not change the content drawable's bounds.
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    private Shader getGradient() {
        return new LinearGradient(
                getLeft(), getTop(), getRight(), getBottom(),
                ColorResolver.getColor(getContext(), Colors.gradientStart), ColorResolver.getColor(getContext(), Colors.gradientEnd),
                Shader.TileMode.MIRROR
        );
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(color);
        paint.setShader(null);
        canvas.drawPaint(paint);
        // The circle is drawn only while the animator runs; once it ends, the base fill already
        // has the new color.
        if (isAnimating()) {
            canvas.drawCircle(getLeft(), getTop(), radius, revealPaint);
        }
        // Drawn under the content drawable, as in the constraint layout.
        if (gradient != null) {
            paint.setColor(0xFFFFFFFF);
            paint.setShader(getGradient());
            canvas.drawPaint(paint);
        }
        if (contentDrawable != null) {
            canvas.save();
            contentDrawable.setBounds(getLeft(), getTop(), width, height);
            contentDrawable.draw(canvas);
            canvas.restore();
        }
    }

    private boolean isAnimating() {
        return animator != null
                && animator.isRunning();
    }

    /**
     * When no color has been set yet (0), the base jumps straight to the target, so the reveal
     * grows over that color rather than over transparency.
     */
    public void animateColor(final int color) {
        if (this.color == 0) {
            setColor(color, 0);
        }
        // Cancelling also fires the old animator's end listener, so its color becomes the base
        // before the new reveal starts.
        if (animator != null) {
            animator.cancel();
        }
        revealPaint.setColor(color);
        revealPaint.setShader(null);

        // The animated "width" and "height" are coordinates running from left to right and top to
        // bottom, not sizes. For example, a view at 0,0 sized 400x300 ends at 400 and 300.
        PropertyValuesHolder width = PropertyValuesHolder.ofInt("width", getLeft(), getRight());
        PropertyValuesHolder height = PropertyValuesHolder.ofInt("height", getTop(), getBottom());

        animator = ValueAnimator.ofPropertyValuesHolder(width, height);
        // Together with the AccelerateInterpolator below, the circle starts slowly and speeds up
        // over 300 ms.
        animator.setDuration(300);
        animator.addUpdateListener(animation -> {
            updateSize(animation);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                applyColor(BackgroundFrameLayout.this, color);
            }
        });
        animator.setInterpolator(new AccelerateInterpolator());
        animator.start();
    }

    private void updateSize(ValueAnimator animation) {
        int width = (int) animation.getAnimatedValue("width");
        int height = (int) animation.getAnimatedValue("height");
        // The radius is the distance from the origin to the animated point. With 400 and 300 it is
        // 500, which for a view at 0,0 is its full diagonal, so the circle covers the whole view
        // by the end.
        radius = (float) Math.sqrt(width * width + height * height);
        invalidate();
    }

    public void setContentDrawable(Drawable drawable){
        contentDrawable = drawable;
        postInvalidate();
    }
}
