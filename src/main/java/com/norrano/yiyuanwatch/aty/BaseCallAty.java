/*
 * Wraps one RtcEngine for call screens: a subclass calls initRtcEngine, sets up the local and
 * remote views, joins a channel, toggles audio, video and camera through thin pass-through
 * methods, and ends with release. CallEventHandler, built with this activity, receives the
 * engine's events and posts work to the UI thread, which reaches hooks such as
 * onJoinChannelSuccess. Permission requests go out through checkPermission and come back in
 * onRequestPermissionsResult, which ends in onCameraPermissionGranted or onPermissionDenied.
 */
package com.norrano.yiyuanwatch.aty;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.SurfaceView;
import android.view.ViewGroup;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

/**
 * 基础通话类
 */

public class BaseCallAty extends BaseAty {

    /**
     * Null until initRtcEngine succeeds and again after release; the methods that use it, other
     * than leaveChannel, do so without a null check.
     */
    private RtcEngine rtcEngine;

    private final IRtcEngineEventHandler eventHandler = new CallEventHandler(this);


    /**
     * Empty by default, like the other on-prefixed hooks here; a subclass overrides them to react
     * to call events.
     */
    protected void onUserJoined(int uid) {
    }

    protected void onUserOffline() {

    }

    public enum CallDirection {
        OUTGOING(1, "OUTGOING"),
        INCOMING(2, "INCOMING");

        int code;
        String label;

        CallDirection(int code, String label) {
            this.code = code;
            this.label = label;
        }

        public String getLabel() {
            return this.label;
        }
    }

    public enum MediaType {
        video(1, "video"),
        audio(2, "audio");

        int code;
        String label;

        MediaType(int code, String label) {
            this.code = code;
            this.label = label;
        }

        public String getLabel() {
            return this.label;
        }
    }

    /**
     * Any failure while creating the engine becomes a RuntimeException carrying the full stack
     * trace, so a broken SDK setup stops the activity instead of leaving rtcEngine null.
     */
    protected void initRtcEngine() {
        try {
            rtcEngine = RtcEngine.create(getBaseContext(), "YOUR_AGORA_APP_ID", eventHandler);
            rtcEngine.setDefaultAudioRoutetoSpeakerphone(true); //设为默认路由到扬声器
        } catch (Exception e) {
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
    }

    protected int joinChannel(String channelName, String token) {
        return rtcEngine.joinChannel(channelName, token, "Extra Optional Data", 0);
    }

    protected void onFirstRemoteVideoDecoded(int uid)  {

    }

    protected void onRemoteVideoMuted(final int uid, final boolean muted) {

    }

    protected void disableVideo() {
        rtcEngine.disableVideo();
    }

    protected void enableVideo() {
        rtcEngine.enableVideo();
        rtcEngine.setVideoProfile(35, false);
    }

    protected void onJoinChannelSuccess(int uid)  {

    }

    protected void onFirstRemoteAudioFrame() {
    }

    protected void switchCamera() {
        rtcEngine.switchCamera();
    }

    /**
     * Only the first call per container binds a view: once the container holds a child, later
     * calls return at once, even for another uid.
     */
    protected void setupRemoteView(final int uid, ViewGroup remoteViewContainer)  {
        if (remoteViewContainer.getChildCount() >= 1) {
            return;
        }
        SurfaceView remoteView = RtcEngine.CreateRendererView(getBaseContext());
        remoteViewContainer.addView(remoteView);
        rtcEngine.setupRemoteVideo(new VideoCanvas(remoteView, 3, uid));
        remoteView.setTag(uid);
    }

    protected void setupLocalView(ViewGroup localViewContainer) {
        SurfaceView localView = RtcEngine.CreateRendererView(getBaseContext());
        // Draws the local surface above other SurfaceViews in the window, so it can sit over a
        // remote view.
        localView.setZOrderMediaOverlay(true);
        localViewContainer.addView(localView);
        rtcEngine.setupLocalVideo(new VideoCanvas(localView, 3, 0));
    }


    protected void muteMicrophone(boolean muted) {
        rtcEngine.muteLocalAudioStream(muted);
    }

    protected void muteLocalAudio(boolean mute) {
        rtcEngine.muteLocalAudioStream(mute);
    }

    protected void onCameraPermissionGranted() {

    }

    protected void muteAllRemoteAudio(boolean muted) {
        rtcEngine.muteAllRemoteAudioStreams(muted);
    }

    protected void setSpeakerphone(boolean speaker) {
        rtcEngine.setEnableSpeakerphone(speaker);
        rtcEngine.setSpeakerphoneVolume(255);
    }

    protected void muteAllRemoteVideo(boolean mute) {
        rtcEngine.muteAllRemoteVideoStreams(mute);
    }

    protected void leaveChannel() {
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
        }
    }

    /**
     * Leaves the channel before destroying the engine; rtcEngine is then null, so initRtcEngine
     * must run again before any other engine call.
     */
    protected void release() {
        leaveChannel();
        RtcEngine.destroy();
        rtcEngine = null;
    }

    // 请求权限
    public boolean checkPermission(String permission, int requestCode) {
        // True only when already granted; otherwise a request fires and false returns, with the
        // answer arriving later in onRequestPermissionsResult under requestCode.
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            return false;
        } else {
            return true;
        }
    }

    protected void onPermissionDenied() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Codes 22 and 23 are handled here; any other code returns with no callback. A result with
        // no entries, as when the request is cancelled, counts as a denial.
        switch (requestCode) {
            case 22:
                // When this first permission is granted the camera is checked next: if already
                // held the hook fires now, else a request goes out under code 23 and the hook
                // fires when that result arrives.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // a camera permission held already gets no second result
                    if (checkPermission(Manifest.permission.CAMERA, 23)) {
                        onCameraPermissionGranted();
                    }
                    return;
                }
                break;
            case 23:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onCameraPermissionGranted();
                    return;
                }
                break;
            default:
                return;
        }
        // Reached only by a denial under code 22 or 23.
        onPermissionDenied(); // 仅拒绝
    }
}
