/*
 * Reacts to BLE status broadcasts for BleAty, using the integer "status" and string "imei" extras.
 */
package com.norrano.yiyuanwatch.aty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

class BleStatusReceiver extends BroadcastReceiver {

    private final BleAty activity;

    BleStatusReceiver(BleAty activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing status reads as -1 and, like any value other than 1 or 2, is ignored.
        int status = intent.getIntExtra("status", -1);
        String targetImei = intent.getStringExtra("imei");
        switch (status) {
            case 1:
                activity.timeoutHandler.removeCallbacks(activity.timeoutTask);
                break;
            case 2:
                // Status 2 cancels the pending timeout, sends message 2 to the activity's handler,
                // and moves on to BleConDevsAty only when the broadcast's imei matches the
                // activity's.
                activity.timeoutHandler.removeCallbacks(activity.timeoutTask);
                activity.timeoutHandler.sendEmptyMessage(2);
                if (TextUtils.equals(targetImei, activity.imei)) {
                    Intent i = new Intent(activity, BleConDevsAty.class);
                    activity.startActivity(i);
                    activity.finish();
                }
                break;
        }
    }
}
