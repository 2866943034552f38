/*
 * Handles the horizontal drag of a list row. onInterceptTouchEvent lets taps reach the children
 * and claims the gesture once the finger moves mostly sideways past the touch slop; after that,
 * onTouchEvent moves the content's translationX, clamped between minus the actions' width and
 * zero. On release the row opens or slides back, and the two listeners hear start, end, open and
 * reset; every callback passes isLeft as true.
 */
package com.cysavio.secureapp.ui.util.views.swipe_layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import unnamed.Listener;

/**
 * A row that slides its content (the last child) to the left to uncover the actions beneath it
 * (the first child, laid out at the end). Released past half the actions' width it stays open,
 * otherwise it springs back.
 */
public class CustomSwipeLayout extends FrameLayout {

    public interface SwipeStateListener {
        void onSwipeReset(CustomSwipeLayout layout, boolean isLeft);

        void onSwipeOpened(CustomSwipeLayout layout, boolean isLeft);

        void onSwipeStart(CustomSwipeLayout layout, boolean isLeft);

        void onSwipeEnd(CustomSwipeLayout layout, boolean isLeft);
    }

    private final int touchSlop;
    private boolean swipeEnabled = true;
    private SwipeStateListener onSwipeListener;
    private Listener<Boolean> swipeStateListener;
    /**
     * Finger position and content offset at ACTION_DOWN; drag offsets are measured from these, so
     * an open row at -120 dragged 30 px to the right sits at -90.
     */
    private float downX;
    private float downY;
    private float startOffset;
    private boolean dragging;

    public CustomSwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public void setOnSwipeListener(SwipeStateListener listener) {
        onSwipeListener = listener;
    }

    public void setSwipeStateListener(Listener<Boolean> listener) {
        swipeStateListener = listener;
    }

    /**
     * The last child is drawn on top, so it is the part that slides; with no children this returns
     * null, which the public methods and touch handlers check.
     */
    private View content() {
        return getChildAt(getChildCount() - 1);
    }

    /**
     * The first child's width is how far the row opens; with only one child it is 0, so the
     * content cannot move.
     */
    private float openDistance() {
        return getChildCount() > 1 ? getChildAt(0).getWidth() : 0;
    }

    public int getOffset() {
        View content = content();
        return content == null ? 0 : Math.round(content.getTranslationX());
    }

    private void setOffset(float offset) {
        // Clamped to the range from minus openDistance to 0: with actions 120 px wide, an offset
        // of -150 becomes -120 and +20 becomes 0, so the row only slides left.
        content().setTranslationX(Math.max(-openDistance(), Math.min(0, offset)));
    }

    /** Puts the content back at once. */
    public void reset() {
        if (content() != null) {
            content().animate().cancel();
            setOffset(0);
        }
    }

    /** Slides the content back. */
    public void close() {
        animate(true);
    }

    /** Slides the content back to rest; isLeft names the side it was open to. */
    public void animate(boolean isLeft) {
        if (content() == null) {
            return;
        }
        // Listeners hear a reset only when the row was away from rest when this starts, so closing
        // a closed row is silent.
        boolean wasOpen = getOffset() != 0;
        content().animate().translationX(0).setDuration(200).start();
        if (wasOpen) {
            notifyReset();
        }
    }

    private void open() {
        content().animate().translationX(-openDistance()).setDuration(200).start();
        if (onSwipeListener != null) {
            onSwipeListener.onSwipeOpened(this, true);
        }
        if (swipeStateListener != null) {
            swipeStateListener.accept(true);
        }
    }

    private void notifyReset() {
        if (onSwipeListener != null) {
            onSwipeListener.onSwipeReset(this, true);
        }
        if (swipeStateListener != null) {
            swipeStateListener.accept(false);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!swipeEnabled || content() == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                startOffset = getOffset();
                dragging = false;
                // Not claiming the down event lets the children receive taps; the start values are
                // still recorded here for any drag that follows.
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                // Both tests must hold, more than the slop and more sideways than vertical, so
                // vertical scrolls stay with the parent.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    startDrag();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    private void startDrag() {
        dragging = true;
        // Keeps the parent, such as a scrolling list, from taking the rest of this gesture.
        getParent().requestDisallowInterceptTouchEvent(true);
        if (onSwipeListener != null) {
            onSwipeListener.onSwipeStart(this, true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnabled || content() == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                startOffset = getOffset();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getX() - downX) > touchSlop) {
                    startDrag();
                }
                if (dragging) {
                    setOffset(startOffset + event.getX() - downX);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (onSwipeListener != null) {
                        onSwipeListener.onSwipeEnd(this, true);
                    }
                    // Half the open distance decides the outcome: with 120 px actions, a release
                    // at -70 opens the row (70 > 60), while a release at -50 slides it back.
                    if (-getOffset() > openDistance() / 2) {
                        open();
                    } else {
                        animate(true);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
