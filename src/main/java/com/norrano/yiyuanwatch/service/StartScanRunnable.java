/*
 * Delayed task that GattCallback posts after a disconnect; it puts the IMEI back on BleService's
 * pending list and restarts the LE scan.
 */
package com.norrano.yiyuanwatch.service;

class StartScanRunnable implements Runnable{
    final GattCallback owner;
    final String imei;

    StartScanRunnable(GattCallback owner, String imei) {
        this.owner = owner;
        this.imei = imei;
    }

    @Override
    public void run() {
        owner.service.startScan(imei);
    }
}
