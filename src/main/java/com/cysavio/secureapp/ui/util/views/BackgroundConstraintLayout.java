/*
 * ConstraintLayout that paints its own background in onDraw: a solid fill of the set color, then a
 * diagonal gradient, then an optional content drawable on top. The fill paint uses SRC_ATOP, so
 * each fill keeps the alpha already on the canvas and only tints what is there. onMeasure rebuilds
 * the gradient, and the gradient layer is drawn only after a measure pass has run.
 */
package com.cysavio.secureapp.ui.util.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import unnamed.ColorResolver;
import unnamed.Colors;

public class BackgroundConstraintLayout extends ConstraintLayout {

    /**
     * Shared by both fills; onDraw resets its color and shader before each one so the layers do
     * not mix.
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private int color;
    private Shader gradient;
    private Drawable contentDrawable;

    public BackgroundConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BackgroundConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.FILL);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
    }

    /**
     * Stores the color for the next draw; postInvalidate lets this be called from any thread.
     */
    public void setColor(int color, int oldColor) {
        this.color = color;
        postInvalidate();
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        gradient = getGradient();
    }

    /**
     * Runs from the view's left/top corner to its right/bottom corner, and MIRROR repeats the ramp
     * back and forth beyond that span.
     */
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
        if (gradient != null) {
            // The paint's alpha scales the shader output, so opaque white lets the gradient colors
            // through at full strength.
            paint.setColor(0xFFFFFFFF);
            paint.setShader(getGradient());
            canvas.drawPaint(paint);
        }
        if (contentDrawable != null) {
            // save/restore keeps any canvas state changed by the drawable from affecting later
            // drawing.
            canvas.save();
            contentDrawable.setBounds(getLeft(), getTop(), getRight(), getBottom());
            contentDrawable.draw(canvas);
            canvas.restore();
        }
    }

    public void setContentDrawable(Drawable drawable){
        contentDrawable = drawable;
        postInvalidate();
    }
}
