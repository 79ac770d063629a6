/*
 * Forwards a device row tap to the adapter's item click listener, if one is set, passing the
 * holder's adapter position as it stands at tap time.
 */
package com.norrano.yiyuanwatch.adapter;

import android.view.View;

class DeviceClickListener implements View.OnClickListener {

    final DeviceAdapter.DeviceHolder holder;
    final DeviceAdapter adapter;

    DeviceClickListener(DeviceAdapter.DeviceHolder holder, DeviceAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(v, holder.getAdapterPosition());
        }
    }
}
