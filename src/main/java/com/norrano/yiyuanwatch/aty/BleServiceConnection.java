/*
 * Binds BleAty to BleService and picks the next step: once the service connects it is stored on
 * the activity, and on API 18 and above with Bluetooth initialised, a known device whose imei
 * matches the activity's sends the user to BleConDevsAty; otherwise a scan timeout starts.
 */
package com.norrano.yiyuanwatch.aty;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.norrano.yiyuanwatch.bean.BleDevice;
import com.norrano.yiyuanwatch.service.BleService;

import java.util.List;

class BleServiceConnection implements ServiceConnection {

    private final BleAty activity;

    BleServiceConnection(BleAty activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.bleService = ((BleService.BleBinder) service).getService();
        // On older platforms, or when initBluetooth returns false, nothing happens after the
        // service is stored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && activity.bleService.initBluetooth()) {
            List<BleDevice> devices = activity.bleService.getDevices();
            for (int i = 0; i < devices.size(); i++) {
                if (TextUtils.equals(devices.get(i).getImei(), activity.imei)) {
                    Intent intent = new Intent(activity, BleConDevsAty.class);
                    activity.startActivity(intent);
                    activity.finish();
                    return;
                }
            }
            activity.startScanTimeout();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
}
