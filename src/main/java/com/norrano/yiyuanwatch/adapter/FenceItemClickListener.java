/*
 * Forwards a click on a fence row to the adapter's item click listener with the row's adapter
 * position. The position is read when the click happens, so it reflects items inserted or removed
 * since the row was bound.
 */
package com.norrano.yiyuanwatch.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class FenceItemClickListener implements View.OnClickListener{
    final FenceAdapter.FenceViewHolder holder;
    final FenceAdapter adapter;

    FenceItemClickListener(FenceAdapter.FenceViewHolder holder, FenceAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Drops the click when getAdapterPosition() reports NO_POSITION, so the listener never receives -1.
        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        // With no listener set, the click is ignored.
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(v, holder.getAdapterPosition());
        }
    }
}
