package com.norrano.yiyuanwatch.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class ContactItemClickListener implements View.OnClickListener {
    final ContactAdapter2.ContactViewHolder holder;
    final ContactAdapter2 adapter;

    ContactItemClickListener(final ContactAdapter2.ContactViewHolder h, ContactAdapter2 a) {
        holder = h;
        adapter = a;
    }

    @Override
    public void onClick(View v) {
        // Drops the click when getAdapterPosition() reports NO_POSITION, so the listener never receives -1.
        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        // The listener is read on each click, so one set after rows exist still applies.
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(v, holder.getAdapterPosition());
        }
    }
}
