/*
 * Dialog click listener that stops the BleConDevsAty alarm vibration, whichever button it is
 * attached to.
 */
package com.norrano.yiyuanwatch.aty;

import android.content.DialogInterface;

class StopAlertListener implements DialogInterface.OnClickListener {

    final BleConDevsAty aty;

    StopAlertListener(BleConDevsAty aty) {
        this.aty = aty;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        aty.stopVibration();
    }
}
