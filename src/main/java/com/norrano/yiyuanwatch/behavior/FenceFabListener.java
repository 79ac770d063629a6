package com.norrano.yiyuanwatch.behavior;

import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.view.View;

/**
 * Keeps FenceFabBehavior.animating true from start until cancel or end. End also sets the view GONE, so a
 * later negative scroll calls animateIn.
 */
class FenceFabListener extends ViewPropertyAnimatorListenerAdapter {
    final FenceFabBehavior behavior;

    FenceFabListener(FenceFabBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public void onAnimationCancel(View view) {
        behavior.animating = false;
        super.onAnimationCancel(view);
    }

    @Override
    public void onAnimationEnd(View view) {
        view.setVisibility(View.GONE);
        behavior.animating = false;
        super.onAnimationEnd(view);
    }

    @Override
    public void onAnimationStart(View view) {
        behavior.animating = true;
        super.onAnimationStart(view);
    }
}
