/*
 * Positive-button handler for the disconnect dialog built in BleDisconnectRunnable; it reaches
 * BleAty through that runnable and restarts the scan timeout.
 */
package com.norrano.yiyuanwatch.aty;

import android.content.DialogInterface;

class BleConfirmClickListener implements DialogInterface.OnClickListener {

    final BleDisconnectRunnable bleDisconnectRunnable;

    BleConfirmClickListener(BleDisconnectRunnable bleDisconnectRunnable) {
        this.bleDisconnectRunnable = bleDisconnectRunnable;
    }


    @Override public void onClick(DialogInterface dialog, int which) {
        bleDisconnectRunnable.bleAty.startScanTimeout();
    }
}
