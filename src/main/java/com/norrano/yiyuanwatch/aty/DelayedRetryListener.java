package com.norrano.yiyuanwatch.aty;

import com.norrano.yiyuanwatch.util.AudioPlayer;

/**
 * When the loss sound finishes, sends message 1 again a moment later, so the alert keeps sounding
 * until stopVibration removes the message.
 */
class DelayedRetryListener implements AudioPlayer.PlaybackCallback {

    private final BleConDevsHandler handler;

    DelayedRetryListener(BleConDevsHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onFinished() {
        handler.sendEmptyMessageDelayed(1, 1000);
    }
}
