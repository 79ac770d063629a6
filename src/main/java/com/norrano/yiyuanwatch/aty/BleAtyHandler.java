package com.norrano.yiyuanwatch.aty;

import android.os.Handler;
import android.os.Message;

import com.norrano.yiyuanwatch.R;

/**
 * Plays one voice prompt per message code. Each case releases the player before playing. Only code
 * 1 attaches a ScanPromptRepeatListener, and codes other than 1 to 3 are ignored.
 */
class BleAtyHandler extends Handler {

    final BleAty bleAty;

    BleAtyHandler(BleAty bleAty) {
        this.bleAty = bleAty;
    }

    @Override public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                com.norrano.yiyuanwatch.util.AudioPlayer.release();
                com.norrano.yiyuanwatch.util.AudioPlayer.playResource(bleAty, R.raw.ble_scan_again, new ScanPromptRepeatListener(this));
                break;
            case 2:
                com.norrano.yiyuanwatch.util.AudioPlayer.release();
                com.norrano.yiyuanwatch.util.AudioPlayer.playResource(bleAty, R.raw.ble_scan_failed, null);
                break;
            case 3:
                com.norrano.yiyuanwatch.util.AudioPlayer.release();
                com.norrano.yiyuanwatch.util.AudioPlayer.playResource(bleAty, R.raw.ble_disconnect, null);
                break;
        }
    }
}
