/*
 * Reacts only to the max-duration event: the owner's callback gets onMaxDuration first, then stop
 * ends the recording and reports it through onRecordComplete or onError.
 */
package com.norrano.yiyuanwatch.util;

import android.media.MediaRecorder;

class RecorderInfoListener implements MediaRecorder.OnInfoListener {
    final VoiceRecorder owner;

    RecorderInfoListener(VoiceRecorder owner) {
        this.owner = owner;
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        if(what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED){
            if (owner.callback != null){
                owner.callback.onMaxDuration();
            }
            owner.stop();
        }
    }
}
