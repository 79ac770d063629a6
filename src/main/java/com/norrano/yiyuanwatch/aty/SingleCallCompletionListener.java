/*
 * Shows the done toast and finishes SingleCallAty once the MediaPlayer reaches the end of its
 * media, so the screen closes right after playback ends.
 */
package com.norrano.yiyuanwatch.aty;

import android.media.MediaPlayer;
import android.widget.Toast;

import com.norrano.yiyuanwatch.R;

class SingleCallCompletionListener implements MediaPlayer.OnCompletionListener {
    final SingleCallAty activity;

    SingleCallCompletionListener(SingleCallAty activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        Toast.makeText(activity, R.string.done, Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
