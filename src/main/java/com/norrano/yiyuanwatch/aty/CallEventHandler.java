/*
 * Receives RtcEngine events for a BaseCallAty: each event is logged under the BaseCallAty tag, and
 * every event except onError is wrapped in a small runnable handed to runOnUiThread, so the
 * activity's hooks run on the UI thread and can touch views. Runnables carrying a uid or mute flag
 * pass those values on; the user-offline and first-audio-frame runnables are given none.
 */
package com.norrano.yiyuanwatch.aty;

import android.util.Log;

import io.agora.rtc.IRtcEngineEventHandler;

class CallEventHandler extends IRtcEngineEventHandler {

    private static final String TAG = BaseCallAty.class.getSimpleName();

    /**
     * Package-visible so the posted runnables can reach the activity through this handler.
     */
    final BaseCallAty callAty;

    CallEventHandler(BaseCallAty aty) {
        this.callAty = aty;
    }

    /**
     * Errors are only logged; no activity hook is told.
     */
    @Override
    public void onError(int err) {
        super.onError(err);
        Log.i(TAG, "onError: " + err);
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        super.onUserOffline(uid, reason);
        Log.i(TAG, "onUserOffline: ");
        callAty.runOnUiThread(new UserOfflineRunnable(this));
    }

    @Override
    public void onFirstRemoteAudioFrame(int uid, int elapsed) {
        Log.i(TAG, "onFirstRemoteAudioFrame: ");
        callAty.runOnUiThread(new FirstRemoteAudioRunnable(this));
    }

    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        callAty.runOnUiThread(new FirstRemoteVideoRunnable(this, uid));
        Log.i(TAG, "onFirstRemoteVideoDecoded: ");
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        super.onJoinChannelSuccess(channel, uid, elapsed);
        Log.i(TAG, "onJoinChannelSuccess: " + channel);
        callAty.runOnUiThread(new JoinSuccessRunnable(this, uid));
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        super.onUserJoined(uid, elapsed);
        callAty.runOnUiThread(new UserJoinedRunnable(this, uid));
        Log.i(TAG, "onUserJoined: ");
    }

    @Override
    public void onUserMuteVideo(int uid, boolean muted) {
        Log.i(TAG, "onUserMuteVideo: ");
        callAty.runOnUiThread(new UserMuteVideoRunnable(this, uid, muted));
    }
}
