/*
 * Handles a tap on an incoming voice bubble. It marks the message as played, then plays its audio
 * while an animation runs. The Message comes from the bubble's tag, which is set during binding,
 * so one listener per holder serves whatever row the holder shows. Completion of playback goes to
 * LeftVoicePlayCallback.
 */
package com.norrano.yiyuanwatch.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;

import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuanwatch.bean.Message;
import com.norrano.yiyuanwatch.util.AudioPlayer;

class LeftVoiceClickListener implements View.OnClickListener {
        final MessageAdapter.LeftMessageViewHolder holder;
        final MessageAdapter adapter;
        LeftVoiceClickListener(MessageAdapter.LeftMessageViewHolder holder, MessageAdapter adapter) {
            this.holder = holder;
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            Message message = (Message) holder.voiceLayout.getTag();
            if (TextUtils.equals(message.getIsread(), "1")
                    || TextUtils.equals(message.getIsread(), "2")) {
                // Both unplayed states "1" and "2" are cleared to "0" and saved by msgid before
                // playback. A message with no uri is therefore still marked played.
                holder.statusIcon.setVisibility(View.INVISIBLE);
                // 更新status
                message.setIsread("0");
                message.saveOrUpdateAsync("msgid = ?",
                        message.getMsgid()).listen(new VoiceClickSaveCallback(LeftVoiceClickListener.this));
            }

            String uri = message.getUri();
            if (TextUtils.isEmpty(uri)) {
                return;
            }
            holder.voiceIcon.setImageResource(R.drawable.voice_playing_anim);
            AnimationDrawable animationDrawable = (AnimationDrawable) holder.voiceIcon.getDrawable();
            animationDrawable.start();

            boolean play = AudioPlayer.playFile(uri, new LeftVoicePlayCallback(LeftVoiceClickListener.this, animationDrawable));
            // On false, the animation is stopped and the default icon restored here rather than in
            // the callback.
            if (!play) {
                animationDrawable.stop();
                holder.voiceIcon.setImageResource(R.mipmap.chat_left_voice_default);
            }
        }
    }
