/*
 * Task that VoiceRecorder posts every 200 ms, each run taking one amplitude reading.
 */
package com.norrano.yiyuanwatch.util;

class AmplitudeRunnable implements Runnable {
    final VoiceRecorder owner;

    AmplitudeRunnable(VoiceRecorder owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.updateAmplitude();
    }
}
