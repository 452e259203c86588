package com.JaltaVik.cloudradioPro.util;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns a mainly horizontal fling into onSwipe(left) or onSwipe(right), named after the way the
 * finger moved. Vertical flings are not handled.
 */
public abstract class OnSwipeListener extends GestureDetector.SimpleOnGestureListener {

    public enum Direction {
        left, right
    }

    /**
     * Returns whether the swipe was consumed.
     */
    public abstract boolean onSwipe(Direction direction);

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 == null || e2 == null) {
            return false;
        }
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        if (Math.abs(dx) <= Math.abs(dy)) {
            return false;
        }
        return onSwipe(dx > 0 ? Direction.right : Direction.left);
    }
}
