/*
 * Completion listener for playResource: when the sound ends, it releases and nulls the shared
 * AudioPlayer.player. It stores the callback as AudioPlayer.listener, the callback the stop paths
 * notify, and then calls it. The finally block does all of this even if release throws.
 */
package com.norrano.yiyuanwatch.util;

import android.media.MediaPlayer;

import com.norrano.yiyuanwatch.util.AudioPlayer.PlaybackCallback;

final class TrackingCompletionListener implements MediaPlayer.OnCompletionListener {
    final PlaybackCallback callback;

    TrackingCompletionListener(PlaybackCallback callback) {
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
            AudioPlayer.listener = callback;
            if (callback != null){
                callback.onFinished();
            }
        }
    }
}
