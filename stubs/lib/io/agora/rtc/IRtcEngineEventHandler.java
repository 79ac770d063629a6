/*
 * Stand-in for Agora's io.agora.rtc.IRtcEngineEventHandler (Agora's RTC SDK is served only with
 * native libraries that can't load here): the events an engine reports to the app. Only the
 * members the app overrides, plus the leave event the engine reports.
 */
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {

    /** Statistics of a call, reported when the channel is left. */
    public static class RtcStats {
        /**
         * Agora's RtcStats carries many more counters, such as bytes and bitrates; this stub has
         * only these two.
         */
        public int totalDuration;
        public int users;
    }

    public void onError(int err) {
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onFirstRemoteAudioFrame(int uid, int elapsed) {
    }

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    public void onUserMuteVideo(int uid, boolean muted) {
    }
}
