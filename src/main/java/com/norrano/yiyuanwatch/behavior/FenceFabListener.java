package com.norrano.yiyuanwatch.behavior;

import a.b.d.h.L;

import android.view.View;

/**
 * Keeps FenceFabBehavior.animating true from c until a or b runs. b also sets the view GONE, so a
 * later negative scroll calls animateIn.
 */
class FenceFabListener extends L {
    final FenceFabBehavior behavior;

    FenceFabListener(FenceFabBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public void a(View view) {
        behavior.animating = false;
        super.a(view);
    }

    @Override
    public void b(View view) {
        view.setVisibility(View.GONE);
        behavior.animating = false;
        super.b(view);
    }

    @Override
    public void c(View view) {
        behavior.animating = true;
        super.c(view);
    }
}
