/*
 * Completion listener for playFile: when a file finishes, it releases and nulls the shared
 * AudioPlayer.player and then calls the callback. The finally block clears player and notifies
 * even if release throws. AudioPlayer.listener is left as it was.
 */
package com.norrano.yiyuanwatch.util;

import android.media.MediaPlayer;

import com.norrano.yiyuanwatch.util.AudioPlayer.PlaybackCallback;

final class ReleasingCompletionListener implements MediaPlayer.OnCompletionListener {
    final PlaybackCallback callback;

    ReleasingCompletionListener(PlaybackCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        try {
            if (AudioPlayer.player != null) {
                AudioPlayer.player.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            AudioPlayer.player = null;
            if (callback != null){
                callback.onFinished();
            }
        }
    }
}
