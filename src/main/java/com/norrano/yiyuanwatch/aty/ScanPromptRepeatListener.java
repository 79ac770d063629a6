/*
 * Links AudioPlayer's end-of-playback callback to BleAtyHandler, so the next step runs as that
 * handler's message 1.
 */
package com.norrano.yiyuanwatch.aty;

import com.norrano.yiyuanwatch.util.AudioPlayer;

/**
 * When playback finishes, sends message 1 to the handler.
 */
class ScanPromptRepeatListener implements AudioPlayer.PlaybackCallback {

    private final BleAtyHandler handler;

    ScanPromptRepeatListener(BleAtyHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onFinished() {
        handler.sendEmptyMessage(1);
    }
}
