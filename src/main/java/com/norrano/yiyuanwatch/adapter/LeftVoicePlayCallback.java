/*
 * When playback ends, stops the bubble's animation and puts back the default left voice icon on
 * the holder reached through the click listener.
 */
package com.norrano.yiyuanwatch.adapter;

import android.graphics.drawable.AnimationDrawable;

import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuanwatch.util.AudioPlayer.PlaybackCallback;

class LeftVoicePlayCallback implements PlaybackCallback {
    final LeftVoiceClickListener owner;
    final AnimationDrawable drawable;

    LeftVoicePlayCallback(LeftVoiceClickListener owner, AnimationDrawable drawable) {
        this.owner = owner;
        this.drawable = drawable;
    }

    @Override
    public void onFinished() {
        drawable.stop();
        owner.holder.voiceIcon.setImageResource(R.mipmap.chat_left_voice_default);
    }
}
