/*
 * Plays the audio of an outgoing voice bubble with a right-side animation. The uri comes from the
 * bubble's tag, which is set during binding. Unlike the left side, it changes no read flag.
 * Completion goes to RightVoicePlayCallback, which restores the icon.
 */
package com.norrano.yiyuanwatch.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;

import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuanwatch.util.AudioPlayer;

class RightVoiceClickListener implements View.OnClickListener {
        final MessageAdapter.RightMessageViewHolder holder;
        final MessageAdapter adapter;
        RightVoiceClickListener(MessageAdapter.RightMessageViewHolder holder, MessageAdapter adapter) {
            this.holder = holder;
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            // An empty or null tag, for example a row never bound as voice, ends the tap before
            // any animation starts.
            String uri = (String) holder.voiceLayout.getTag();
            if (TextUtils.isEmpty(uri)) {
                return;
            }
            holder.voiceIcon.setImageResource(R.drawable.voice_playing_right_anim);
            AnimationDrawable animationDrawable = (AnimationDrawable) holder.voiceIcon.getDrawable();

            animationDrawable.start();

            boolean play = AudioPlayer.playFile(uri, new RightVoicePlayCallback(RightVoiceClickListener.this, animationDrawable));
            // On false, the animation is stopped and the default right icon restored here rather
            // than in the callback.
            if (!play) {
                animationDrawable.stop();
                holder.voiceIcon.setImageResource(R.mipmap.chat_right_voice_default);
            }
        }
    }
