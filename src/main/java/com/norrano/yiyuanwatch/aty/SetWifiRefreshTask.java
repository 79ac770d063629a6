/*
 * Runnable whose only job is to make SetWifiAty request its wifi list again.
 */
package com.norrano.yiyuanwatch.aty;

class SetWifiRefreshTask implements Runnable {
    final SetWifiAty activity;

    SetWifiRefreshTask(SetWifiAty activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.requestWifiList();
    }
}
