/*
 * When playback of an outgoing voice clip ends, stops its animation and puts back the default
 * right voice icon on the holder reached through the click listener.
 */
package com.norrano.yiyuanwatch.adapter;

import android.graphics.drawable.AnimationDrawable;

import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuanwatch.util.AudioPlayer.PlaybackCallback;

class RightVoicePlayCallback implements PlaybackCallback {
        final RightVoiceClickListener parent;
        final AnimationDrawable drawable;

        RightVoicePlayCallback(RightVoiceClickListener parent, AnimationDrawable drawable) {
            this.parent = parent;
            this.drawable = drawable;
        }

        @Override
        public void onFinished() {
            drawable.stop();
            parent.holder.voiceIcon.setImageResource(R.mipmap.chat_right_voice_default);
        }
    }
