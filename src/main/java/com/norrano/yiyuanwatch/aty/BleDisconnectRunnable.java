/*
 * Runs when a BLE connection is treated as lost. It disconnects the service if one is bound, posts
 * code 3 to timeoutHandler, then shows a dialog whose cancel button finishes the activity and
 * whose confirm button restarts the scan timeout.
 */
package com.norrano.yiyuanwatch.aty;

import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuanwatch.widget.MessageDialog;

class BleDisconnectRunnable implements Runnable {

    final BleAty bleAty;

    BleDisconnectRunnable(BleAty bleAty) {
        this.bleAty = bleAty;
    }

    @Override public void run() {
        if (bleAty.bleService != null) {
            bleAty.bleService.disconnect();
        }

        bleAty.timeoutHandler.sendEmptyMessage(3);

        MessageDialog dialog = new MessageDialog(bleAty);
        dialog.setTitleText(bleAty.getString(R.string.connect_failed));
        dialog.setMessageText(bleAty.getString(R.string.disconnect));
        dialog.setNegativeButton(bleAty.getString(R.string.cancel), new BleFinishClickListener(this));
        dialog.setPositiveButton(bleAty.getString(R.string.confirm), new BleConfirmClickListener(this));

        dialog.show();
    }
}
