/*
 * Listens for battery-change broadcasts and saves the charge as a whole percent through
 * PrefsHelper under the key __BATTERY, where other code can read it later.
 */
package com.norrano.yiyuanwatch.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norrano.yiyuanwatch.util.PrefsHelper;

class BatteryReceiver extends BroadcastReceiver {
    final YiyuanService service;

    BatteryReceiver(YiyuanService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action delivered to this receiver is ignored.
        if (Intent.ACTION_BATTERY_CHANGED.equalsIgnoreCase(intent.getAction())) {
            Bundle bundle = intent.getExtras();
            int current = bundle.getInt("level", 0);
            int total = bundle.getInt("scale", 100);
            // Integer math truncates, so a level of 2 on a scale of 3 gives 66. If the level and
            // scale extras are absent, the defaults 0 and 100 give 0.
            int percent = current * 100 / total;
            //保存电量信息
            PrefsHelper.getInstance(context).putInt("__BATTERY", percent);
        }
    }
}
