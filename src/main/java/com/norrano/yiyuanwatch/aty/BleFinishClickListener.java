/*
 * Negative-button handler for the dialog BleDisconnectRunnable shows; it reaches BleAty through
 * that runnable's field and finishes it instead of rescanning.
 */
package com.norrano.yiyuanwatch.aty;

import android.content.DialogInterface;

class BleFinishClickListener implements DialogInterface.OnClickListener {

    final BleDisconnectRunnable bleDisconnectRunnable;

    BleFinishClickListener(BleDisconnectRunnable bleDisconnectRunnable) {
        this.bleDisconnectRunnable = bleDisconnectRunnable;
    }


    @Override public void onClick(DialogInterface dialog, int which) {
        bleDisconnectRunnable.bleAty.finish();
    }
}
