/*
 * Receives the channel lookup result requested by CallLauncher.startAudioCall. When the server
 * reports result "0", it opens the call screen as an audio call, using the fetched channel name
 * and key plus the contact details held here. A null entity or any other result does nothing, and
 * failures are ignored.
 */
package com.norrano.yiyuanwatch.call;

import android.content.Context;
import android.text.TextUtils;

import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.VoIPChannelEntity;
import com.norrano.yiyuanwatch.aty.BaseCallAty;

final class AudioCallCallback implements AppCallback<VoIPChannelEntity> {

    /**
     * Context that later starts the call screen; launchCall adds FLAG_ACTIVITY_NEW_TASK unless
     * this is an AppCompatActivity.
     */
    final Context context;
    final String name;
    final String imagePath;
    final String destUser;
    final String phone;
    final String hash;

    AudioCallCallback(Context context, String name, String imagePath, String destUser, String phone, String hash) {
        this.context = context;
        this.name = name;
        this.imagePath = imagePath;
        this.destUser = destUser;
        this.phone = phone;
        this.hash = hash;
    }

    @Override
    public void onSuccess(VoIPChannelEntity channelEntity) {
        if (channelEntity == null) {
            return;
        }
        // Only the string "0" counts as success; the launch passes the INCOMING direction label
        // and the audio media label.
        if (TextUtils.equals(channelEntity.getResult(), "0")) {
            CallLauncher.launchCall(channelEntity.getChannelName(), channelEntity.getChannelKey(), BaseCallAty.CallDirection.INCOMING.getLabel(), context, BaseCallAty.MediaType.audio.getLabel(), name, imagePath, destUser, phone, hash);
        }
    }

    @Override
    public void onFailure(Throwable e) {
    }

}
