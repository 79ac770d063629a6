/*
 * Receives the channel lookup result requested by CallLauncher.startVideoCall. On result "0", it
 * opens the call screen as a video call with the INCOMING direction label, the fetched channel
 * name and key, and the contact details stored at construction. Other results do nothing, and
 * failures are only logged.
 */
package com.norrano.yiyuanwatch.call;

import android.content.Context;
import android.text.TextUtils;

import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.VoIPChannelEntity;
import com.norrano.yiyuanwatch.aty.BaseCallAty;

final class VideoCallCallback implements AppCallback<VoIPChannelEntity> {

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

    VideoCallCallback(Context context, String name, String imagePath, String destUser, String phone, String hash) {
        this.context = context;
        this.name = name;
        this.imagePath = imagePath;
        this.destUser = destUser;
        this.phone = phone;
        this.hash = hash;
    }

    @Override
    public void onSuccess(VoIPChannelEntity channelEntity) {
        if (TextUtils.equals(channelEntity.getResult(), "0")) {
            CallLauncher.launchCall(channelEntity.getChannelName(), channelEntity.getChannelKey(), BaseCallAty.CallDirection.INCOMING.getLabel(), context, BaseCallAty.MediaType.video.getLabel(), name, imagePath, destUser, phone, hash);
        }
    }

    @Override
    public void onFailure(Throwable e) {
        e.printStackTrace();
    }

}
