/*
 * Dialog button handler that opens RegionSelectAty with request code 1, the code its result
 * carries back to InputDeviceInfoAty.
 */
package com.norrano.yiyuanwatch.aty;

import android.content.DialogInterface;
import android.content.Intent;

class DeviceInfoRegionClickListener implements DialogInterface.OnClickListener {

    final InputDeviceInfoAty inputDeviceInfoAty;

    DeviceInfoRegionClickListener(InputDeviceInfoAty inputDeviceInfoAty) {
        this.inputDeviceInfoAty = inputDeviceInfoAty;
    }


    @Override public void onClick(DialogInterface dialog, int which) {
        inputDeviceInfoAty.startActivityForResult(new Intent(inputDeviceInfoAty, RegionSelectAty.class), 1);
    }
}
