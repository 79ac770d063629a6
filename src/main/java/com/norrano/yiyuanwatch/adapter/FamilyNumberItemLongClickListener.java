/*
 * Long-press listener for a FamilyNumberAdapter row: it reports the row's current position to the
 * adapter's longClickListener, if one is set.
 */
package com.norrano.yiyuanwatch.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class FamilyNumberItemLongClickListener implements View.OnLongClickListener{
    final FamilyNumberAdapter.FamilyNumberViewHolder holder;
    final FamilyNumberAdapter adapter;

    FamilyNumberItemLongClickListener(FamilyNumberAdapter.FamilyNumberViewHolder holder, FamilyNumberAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            // A row without a position is also left unconsumed.
            return false;
        }
        // The listener is read on each press, so one set later still applies.
        if (adapter.longClickListener != null) {
            adapter.longClickListener.onItemLongClick(v, holder.getAdapterPosition());
        }
        // Returning false leaves the long press unconsumed, so the view may also deliver a normal
        // click on release.
        return false;
    }
}
