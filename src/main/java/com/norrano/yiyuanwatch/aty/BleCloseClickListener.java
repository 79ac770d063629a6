/*
 * Dialog button handler that closes BleAty by calling finish on it, whichever button index was
 * pressed.
 */
package com.norrano.yiyuanwatch.aty;

import android.content.DialogInterface;

class BleCloseClickListener implements DialogInterface.OnClickListener {

    final BleAty bleAty;

    BleCloseClickListener(BleAty bleAty) {
        this.bleAty = bleAty;
    }


    @Override public void onClick(DialogInterface dialog, int which) {
        bleAty.finish();
    }
}
