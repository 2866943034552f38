/*
 * Tracks whether a CustomSwipeLayout is open by acting as its swipe listener. An open event sets
 * the opened flag, marks the swipe as completed when it was not to the left, and runs the optional
 * callback. A reset clears both flags.
 */
package com.cysavio.secureapp.ui.util.views.swipe_layout;

public class SwipeStateTracker implements CustomSwipeLayout.SwipeStateListener {
    private boolean opened = false;
    private boolean completed = false;
    private Runnable onOpened;

    public SwipeStateTracker(Runnable onOpened) {
        this.onOpened = onOpened;
    }

    @Override
    public void onSwipeReset(CustomSwipeLayout layout, boolean isLeft) {
        opened = false;
        completed = false;
    }

    @Override
    public void onSwipeOpened(CustomSwipeLayout layout, boolean isLeft) {
        opened = true;
        if (!isLeft) {
            completed = true;
        }
        if (onOpened != null) {
            onOpened.run();
        }
    }

    @Override
    public void onSwipeStart(CustomSwipeLayout layout, boolean isLeft) {

    }

    @Override
    public void onSwipeEnd(CustomSwipeLayout layout, boolean isLeft) {

    }

    public boolean isOpened() {
        return opened;
    }

}
