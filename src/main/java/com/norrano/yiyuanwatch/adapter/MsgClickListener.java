/*
 * Forwards a message row tap to the adapter's item click listener with the holder's current
 * adapter position. The tap is ignored when the holder has no position or when no listener is set
 * at tap time.
 */
package com.norrano.yiyuanwatch.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class MsgClickListener implements View.OnClickListener {

    final MsgAdapter.MsgHolder holder;
    final MsgAdapter adapter;

    MsgClickListener(MsgAdapter.MsgHolder holder, MsgAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(v, holder.getAdapterPosition());
        }
    }
}
