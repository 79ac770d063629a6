/*
 * Handles the confirm button of a delete dialog for the BleConDevsAty device list: it disconnects
 * the device at the captured row by its IMEI, then drops that row.
 */
package com.norrano.yiyuanwatch.aty;

import android.content.DialogInterface;


class BleDeleteClickListener implements android.content.DialogInterface.OnClickListener {
    final BleConDevsAty aty;
    final int index;

    BleDeleteClickListener(BleConDevsAty aty, int index) {
        this.aty = aty;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The IMEI is read before the removal, which shifts later rows down.
        this.aty.bleService.disconnectDevice(this.aty.devices.get(this.index).getImei());
        this.aty.devices.remove(this.index);
        if (this.aty.adapter != null) {
            this.aty.adapter.notifyItemRemoved(this.index);
        }
    }
}
