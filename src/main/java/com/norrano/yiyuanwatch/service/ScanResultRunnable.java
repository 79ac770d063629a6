/*
 * Runs on the service's handler after a scan match. It asks BleService.connectDevice to open or
 * reuse a gatt for the found device. If that request went out, it binds the device to the IMEI in
 * devices.
 */
package com.norrano.yiyuanwatch.service;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.norrano.yiyuanwatch.bean.BleDevice;

class ScanResultRunnable implements Runnable{
    final ScanCallbackImpl owner;
    final BluetoothDevice device;
    final String imei;

    ScanResultRunnable(ScanCallbackImpl owner, BluetoothDevice device, String imei) {
        this.owner = owner;
        this.device = device;
        this.imei = imei;
    }

    @Override
    public void run() {
        boolean isConnected = owner.service.connectDevice(device.getAddress());
        // On false, devices is left unchanged; the IMEI has already left pendingScanImeis.
        if (isConnected) {
            boolean known = false;
            for (int i = 0; i < owner.service.devices.size(); i++) {
                // An IMEI already listed, e.g. one restored in onCreate, gets the new
                // BluetoothDevice. A new IMEI is added with status -1, which marks a watch with no
                // connection change seen yet.
                if (TextUtils.equals(owner.service.devices.get(i).getImei(), imei)) {
                    known = true;
                    owner.service.devices.get(i).setDevice(device);
                    break;
                }
            }
            if (!known) {
                BleDevice bleDevice = new BleDevice();
                bleDevice.setDevice(device);
                bleDevice.setImei(imei);
                bleDevice.setStatus(-1);
                owner.service.devices.add(bleDevice);
            }
        }
    }
}
