/*
 * Forwards a device row long press to the adapter's long-click listener, if one is set, with the
 * holder's current adapter position. It then returns false, so the press is not reported as
 * consumed.
 */
package com.norrano.yiyuanwatch.adapter;

import android.view.View;

class DeviceLongClickListener implements View.OnLongClickListener {

    final DeviceAdapter.DeviceHolder holder;
    final DeviceAdapter adapter;

    DeviceLongClickListener(DeviceAdapter.DeviceHolder holder, DeviceAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        if (adapter.itemLongClickListener != null) {
            adapter.itemLongClickListener.onItemLongClick(v, holder.getAdapterPosition());
        }
        return false;
    }
}
