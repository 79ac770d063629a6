/*
 * Row click listener for ContactAdapter: it reads the holder's position at click time and reports
 * the view and that position to the adapter's listener.
 */
package com.norrano.yiyuanwatch.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class ContactClickListener implements View.OnClickListener {
    final ContactAdapter.ContactViewHolder holder;
    final ContactAdapter adapter;

    ContactClickListener(ContactAdapter.ContactViewHolder holder, ContactAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // NO_POSITION means the row no longer maps to an item, so the click is dropped.
        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        if (adapter.listener != null) {
            adapter.listener.onItemClick(v, holder.getAdapterPosition());
        }
    }
}
