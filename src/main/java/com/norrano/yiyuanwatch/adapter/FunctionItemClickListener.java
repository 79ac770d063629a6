/*
 * Forwards clicks on function rows. It converts the adapter position, which counts header rows,
 * into an index into the adapter's sorted item list before calling the item click listener.
 */
package com.norrano.yiyuanwatch.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class FunctionItemClickListener implements View.OnClickListener{
    final FunctionAdapter.FunctionViewHolder holder;
    final FunctionAdapter adapter;

    FunctionItemClickListener(FunctionAdapter.FunctionViewHolder holder, FunctionAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Clicks with no adapter position are dropped.
        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        if (adapter.itemClickListener != null) {
            int position = holder.getAdapterPosition();
            // With headers at {0, 4}, position 5 gives header index 1 and item index 5 - 1 - 1 =
            // 3.
            int itemIndex = position - adapter.getHeaderIndex(position) - 1;
            adapter.itemClickListener.onItemClick(v, itemIndex);
        }
    }
}
