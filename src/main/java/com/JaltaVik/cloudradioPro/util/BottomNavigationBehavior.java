/*
 * Slides a bottom navigation bar off screen while nested content scrolls down and back into place
 * while it scrolls up, as a CoordinatorLayout behavior. onStartNestedScroll opts into a nested
 * scroll only when the axes value is exactly vertical, and onNestedPreScroll then animates the bar
 * by the sign of each scroll delta. Nothing is written to consumed, so the scrolling content still
 * gets the full delta.
 */
package com.JaltaVik.cloudradioPro.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class BottomNavigationBehavior extends CoordinatorLayout.Behavior<BottomNavigationView> {

    public BottomNavigationBehavior() {
        super();
    }

    /**
     * CoordinatorLayout uses this constructor when the behavior is named in a layout XML
     * attribute, so it must stay.
     */
    public BottomNavigationBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, BottomNavigationView child,
                                   View dependency) {
        // Any FrameLayout sibling counts as a dependency, so the bar is laid out after it.
        return dependency instanceof FrameLayout;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, BottomNavigationView child,
                                  View target, int dx, int dy, int[] consumed) {
        // A dy of zero matches neither branch and leaves the bar where it is.
        if (dy < 0) {
            showBottomNavigationView(child);
        } else if (dy > 0) {
            hideBottomNavigationView(child);
        }
    }

    private void hideBottomNavigationView(BottomNavigationView view) {
        // Moving by its own height puts the bar fully below its laid-out position; each call
        // starts a new animation from wherever the bar currently is.
        view.animate().translationY(view.getHeight());
    }

    private void showBottomNavigationView(BottomNavigationView view) {
        view.animate().translationY(0);
    }


    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull BottomNavigationView child, @NonNull View directTargetChild, @NonNull View target, int axes) {
        // This is exact equality, so a scroll that reports both axes at once is rejected.
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }
}
