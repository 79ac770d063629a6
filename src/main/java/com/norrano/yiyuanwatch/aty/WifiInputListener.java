/*
 * Forwards the SSID and password typed into an InputDialog, unchanged, to
 * SetWifiAty.sendWifiConfig.
 */
package com.norrano.yiyuanwatch.aty;

import com.norrano.yiyuanwatch.widget.InputDialog;

class WifiInputListener implements InputDialog.InputCallback {
    final SetWifiAty activity;

    WifiInputListener(SetWifiAty aty) {
        this.activity = aty;
    }

    @Override
    public void onInput(String ssid, String pwd) {
        activity.sendWifiConfig(ssid, pwd);
    }
}
