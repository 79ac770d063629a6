/*
 * Animation listener that sets the animated view to GONE once its animation ends, so the view
 * stops taking layout space and receiving touches. Start and cancel only defer to the base
 * adapter.
 */
package com.norrano.yiyuanwatch.aty;

import android.view.View;

class FenceAddButtonHideListener extends android.support.v4.view.ViewPropertyAnimatorListenerAdapter {
    final FenceListAty fenceListAty;

    FenceAddButtonHideListener(FenceListAty fenceListAty) {
        this.fenceListAty = fenceListAty;

    }

    @Override
    public void onAnimationCancel(View view) {
        super.onAnimationCancel(view);

    }

    @Override
    public void onAnimationEnd(View view) {
        super.onAnimationEnd(view);
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationStart(View view) {
        super.onAnimationStart(view);
    }
}
