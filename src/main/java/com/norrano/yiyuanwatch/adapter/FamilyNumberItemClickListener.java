/*
 * Click listener for a row of FamilyNumberAdapter, turning a view click into an item click with
 * the row's current position.
 */
package com.norrano.yiyuanwatch.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class FamilyNumberItemClickListener implements View.OnClickListener {

    final FamilyNumberAdapter.FamilyNumberViewHolder holder;
    final FamilyNumberAdapter adapter;

    FamilyNumberItemClickListener(FamilyNumberAdapter.FamilyNumberViewHolder holder, FamilyNumberAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Drops clicks while the holder reports NO_POSITION; otherwise forwards them to the
        // adapter's clickListener when one is set.
        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        if (adapter.clickListener != null) {
            // The position is read at click time, so it reflects inserts and removals above the
            // row since it was bound.
            adapter.clickListener.onItemClick(v, holder.getAdapterPosition());
        }
    }

}
