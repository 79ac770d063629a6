/*
 * Handler bound to a VoiceRecorder; any message it handles triggers one more amplitude poll on
 * that recorder.
 */
package com.norrano.yiyuanwatch.util;

import android.os.Handler;
import android.os.Message;

class AmplitudeHandler extends Handler {
    final VoiceRecorder owner;

    AmplitudeHandler(VoiceRecorder owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        owner.updateAmplitude();
    }
}
