/*
 * Forwards a long click on a fence row to the adapter's long-click listener with the row's current
 * adapter position. It always returns false, so Android does not treat the long press as consumed.
 */
package com.norrano.yiyuanwatch.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class FenceItemLongClickListener implements View.OnLongClickListener{
    final FenceAdapter.FenceViewHolder holder;
    final FenceAdapter adapter;

    FenceItemLongClickListener(FenceAdapter.FenceViewHolder holder, FenceAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        // Returns without calling the listener when getAdapterPosition() reports NO_POSITION, so it never receives
        // -1.
        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return false;
        }
        if (adapter.longClickListener != null) {
            adapter.longClickListener.onItemLongClick(v, holder.getAdapterPosition());
        }
        // Because false is returned even after the listener runs, the row's click listener can
        // also fire when the press is released.
        return false;
    }
}
