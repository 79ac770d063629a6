/*
 * Forwards a long press on an outgoing-message row to the adapter's OnItemLongClickListener, with
 * the holder's current adapter position.
 */
package com.norrano.yiyuanwatch.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class RightItemLongClickListener implements View.OnLongClickListener {
        final MessageAdapter.RightMessageViewHolder holder;
        final MessageAdapter adapter;
        RightItemLongClickListener(MessageAdapter.RightMessageViewHolder holder, MessageAdapter adapter) {
            this.holder = holder;
            this.adapter = adapter;
        }
        @Override
        public boolean onLongClick(View v) {
            // When getAdapterPosition() returns -1 the listener is not called.
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                return false;
            }
            if (adapter.listener != null) {
                adapter.listener.onItemLongClick(v, holder.getAdapterPosition());
            }
            // Returning false leaves the long click unconsumed, so the view's other long-click
            // handling can still run.
            return false;
        }
    }
