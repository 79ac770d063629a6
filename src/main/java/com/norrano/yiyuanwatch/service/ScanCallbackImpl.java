/*
 * LE scan callback for BleService. It tests each advertisement against every pending IMEI. On the
 * first match it removes that IMEI from the pending list and posts a ScanResultRunnable to the
 * service's handler. An empty pending list stops the scan instead.
 */
package com.norrano.yiyuanwatch.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

class ScanCallbackImpl implements BluetoothAdapter.LeScanCallback {
    final BleService service;

    ScanCallbackImpl(BleService service) {
        this.service = service;
    }

    @Override
    public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
        if (service.pendingScanImeis == null || service.pendingScanImeis.size() == 0) {
            service.stopScan();
            return;
        }

        for (String imei : service.pendingScanImeis) {
            if (service.matchScanRecord(imei, scanRecord)) {
                // The break right after this removal keeps the for-each from stepping on over the
                // changed list.
                service.pendingScanImeis.remove(imei);
                service.handler.post(new ScanResultRunnable(this, device, imei));
                break;
            }
        }
    }
}
