package com.norrano.yiyuanwatch.aty;

import android.support.v7.widget.RecyclerView;

/**
 * Hides the add button on a fling down the list and shows it again on a fling up. The fling itself
 * is left to the RecyclerView.
 */
class FenceListScrollListener extends RecyclerView.OnFlingListener {
    final FenceListAty fenceListAty;

    FenceListScrollListener(FenceListAty fenceListAty) {
        this.fenceListAty = fenceListAty;
    }

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        if (velocityY > 0) {
            FenceListAty.doHideAddButton(fenceListAty, fenceListAty.addButton);
        } else if (velocityY < 0) {
            FenceListAty.doShowAddButton(fenceListAty, fenceListAty.addButton);
        }
        return false;
    }
}
