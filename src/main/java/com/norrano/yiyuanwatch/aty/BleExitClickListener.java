/*
 * Dialog button handler that ends BleAty via finish, ignoring which button index was pressed.
 */
package com.norrano.yiyuanwatch.aty;

import android.content.DialogInterface;

class BleExitClickListener implements DialogInterface.OnClickListener {

    final BleAty bleAty;

    BleExitClickListener(BleAty bleAty) {
        this.bleAty = bleAty;
    }


    @Override public void onClick(DialogInterface dialog, int which) {
        bleAty.finish();
    }
}
