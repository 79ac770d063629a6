/*
 * Handles GATT connection changes for BleService. Each change sets the matching device's status to
 * the new state, saves all devices under "__BLEDEVICES" and broadcasts the IMEI and state. Changes
 * for addresses not in devices are saved but otherwise ignored. On GATT_SUCCESS with connecting or
 * connected, the IMEI stops being scanned for. On a disconnect the gatt is closed and dropped, a
 * notification is sent, BleConDevsAty is raised with isAlert, and a rescan is posted after 2000
 * ms.
 */
package com.norrano.yiyuanwatch.service;

import android.app.Activity;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.norrano.yiyuanwatch.app.App;
import com.norrano.yiyuanwatch.aty.BleConDevsAty;
import com.norrano.yiyuanwatch.util.PrefsHelper;

class GattCallback extends BluetoothGattCallback{
    final BleService service;

    GattCallback(BleService service) {
        super();
        this.service = service;
    }

    @Override
    public void onConnectionStateChange(final BluetoothGatt gatt, int status, int newState) {
        super.onConnectionStateChange(gatt, status, newState);
        String imei = null;
        for (int i = 0; i < service.devices.size(); i++) {
            // Devices are matched by MAC address; every entry is expected to hold a
            // BluetoothDevice, since its address is read without a null check.
            if (TextUtils.equals(service.devices.get(i).getDevice().getAddress(), gatt.getDevice().getAddress())) {
                service.devices.get(i).setStatus(newState);
                imei = service.devices.get(i).getImei();
                break;
            }
        }
        // Saved before the unknown-device return, so the list is stored on every callback.
        String jsonDevices = new Gson().toJson(service.devices);
        PrefsHelper.getInstance(service).putString("__BLEDEVICES", jsonDevices);
        Log.i("BleService", "onConnectionStateChange: " + status + "," + newState);
        if (TextUtils.isEmpty(imei)) return;
        if (status == BluetoothGatt.GATT_SUCCESS) {
            if (newState == BluetoothGatt.STATE_CONNECTED) {
                if (service.pendingScanImeis.contains(imei)) {
                    service.pendingScanImeis.remove(imei);
                }
            } else if (newState == BluetoothGatt.STATE_CONNECTING) {
                if (service.pendingScanImeis.contains(imei)) {
                    service.pendingScanImeis.remove(imei);
                }
            }
        }
        // This runs whatever status came with the change, so a failed connect that ends
        // disconnected also closes the gatt and triggers the alert and rescan.
        if (newState == BluetoothGatt.STATE_DISCONNECTED) {
            gatt.disconnect();
            gatt.close();
            // Removing the closed gatt lets a later connectDevice for this address open a new one
            // instead of reusing it.
            service.gatts.remove(gatt);
            service.sendDisconnectedNotification(imei);
            boolean inForeground = false;
            // The same foreground check as BleServiceNotificationReceiver, except that the screen
            // started here carries isAlert true.
            for (Activity activity : App.getActivities()) {
                if (activity instanceof BleConDevsAty) {
                    if (((BleConDevsAty) activity).isForeground()) {
                        inForeground = true;
                    } else {
                        activity.finish();
                    }
                    break;
                }
            }

            if (!inForeground) {
                Intent intent = new Intent(service, BleConDevsAty.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("isAlert", true);
                service.startActivity(intent);
            }
            if (!TextUtils.isEmpty(imei)) {
                service.handler.postDelayed(new StartScanRunnable(this, imei), 2000);
            }
        }

        service.broadcastStatus(imei, newState);
    }
}
