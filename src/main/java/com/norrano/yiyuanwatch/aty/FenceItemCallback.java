package com.norrano.yiyuanwatch.aty;

import android.view.View;

class FenceItemCallback extends a.b.d.h.L {
    final FenceListAty fenceListAty;

    FenceItemCallback(FenceListAty fenceListAty) {
        this.fenceListAty = fenceListAty;

    }

    @Override
    public void a(View view) {
        super.a(view);

    }

    /**
     * Beyond the superclass handling, the view is set to GONE so it takes no layout space.
     */
    @Override
    public void b(View view) {
        super.b(view);
        view.setVisibility(View.GONE);
    }

    @Override
    public void c(View view) {
        super.c(view);
    }
}
