/*
 * Forwards a row long press to the adapter's long-click listener with the holder's current adapter
 * position, and skips holders that have no position.
 */
package com.norrano.yiyuanwatch.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class AlarmLongClickListener implements View.OnLongClickListener {

    final AlarmAdapter.AlarmHolder holder;
    final AlarmAdapter adapter;

    AlarmLongClickListener(AlarmAdapter.AlarmHolder holder, AlarmAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return false;
        }

        if (adapter.itemLongClickListener != null) {
            adapter.itemLongClickListener.onItemLongClick(v, holder.getAdapterPosition());
        }
        // Every path returns false, so the long press is never reported as consumed and the view
        // may still perform its click when the press is released.
        return false;
    }
}
