/*
 * Click listener for MenuAdapter's head row: it passes the clicked view and the row's current
 * adapter position to the adapter's itemClickListener.
 */
package com.norrano.yiyuanwatch.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Item点击事件监听
 */
class MenuHeadClickListener implements View.OnClickListener{
        final MenuAdapter.HeadHolder holder;
        final MenuAdapter adapter;
        MenuHeadClickListener(MenuAdapter.HeadHolder holder, MenuAdapter adapter) {
            this.holder = holder;
            this.adapter = adapter;
        }
        @Override
        public void onClick(View v) {
            // When getAdapterPosition() returns -1 no click is reported.
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // itemClickListener may be unset; clicks are then dropped.
            if (adapter.itemClickListener != null) {
                // The position is fetched again here rather than stored, so it matches the row's
                // place at click time.
                adapter.itemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        }
    }
