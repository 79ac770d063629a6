/*
 * Slides a floating action button down out of view when a nested scroll consumes positive y, and
 * brings it back when a scroll consumes negative y. onNestedScroll picks the direction, and
 * animateOut moves the button down by its own height with FenceFabListener attached. That listener
 * sets the shared animating flag and makes the button GONE at the end, which is the state
 * animateIn waits for.
 */
package com.norrano.yiyuanwatch.behavior;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class FenceFabBehavior extends FloatingActionButton.Behavior {

    private FastOutSlowInInterpolator interpolator = new FastOutSlowInInterpolator();
    /**
     * Shared with FenceFabListener, which sets it at animation start and clears it on end or
     * cancel. It stops a second slide-out from starting while one is running.
     */
    boolean animating = false;

    /**
     * The (Context, AttributeSet) signature lets the behavior be created from a layout attribute;
     * both arguments are unused.
     */
    public FenceFabBehavior(Context context, AttributeSet attrs) {
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View dependency) {
        // Any RecyclerView sibling counts as a dependency; no other view does.
        if (dependency instanceof RecyclerView) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        Log.i("FenceFabBehavior", "onStartNestedScroll: " + (nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL));
        // Accepts every scroll axis, so horizontal scrolls also reach onNestedScroll. The log only
        // records whether the axis is vertical.
        return true;
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        Log.i("FenceFabBehavior", "onNestedScroll: " + dyConsumed + ", " + dyUnconsumed);


        // Example: dyConsumed 12 on a visible, idle button starts animateOut. dyConsumed -8 on a
        // GONE button starts animateIn. While the slide-out runs, the button is still VISIBLE, so
        // a negative scroll does nothing until it ends.
        if (dyConsumed > 0
                && !animating && child.getVisibility() == View.VISIBLE) {
            animateOut(child);
        } else if (dyConsumed < 0 && child.getVisibility() != View.VISIBLE) {
            animateIn(child);
        }

        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed,
                dyConsumed, dxUnconsumed, dyUnconsumed, type);
    }

    private void animateIn(FloatingActionButton button) {
        Log.i("FenceFabBehavior", "animateIn: ");
        // Made visible first so the slide back from the earlier offset is seen.
        button.setVisibility(View.VISIBLE);

        ViewPropertyAnimatorCompat animator = ViewCompat.animate(button);
        animator.translationY(0);
        animator.setInterpolator(interpolator);
        // Clears the listener that animateOut set on this view's animator, so the end of this
        // slide-in does not set the button GONE.
        animator.setListener(null);
        animator.start();
    }

    private void animateOut(FloatingActionButton button) {
        ViewPropertyAnimatorCompat animator = ViewCompat.animate(button);
        // Moves the button down by exactly its height, for example a 168 px button ends 168 px
        // below its layout spot.
        animator.translationY(button.getHeight());
        animator.setInterpolator(interpolator);
        animator.setListener(new FenceFabListener(this));
        animator.start();
    }
}
