/*
 * Stand-in for Agora's io.agora.rtc.RtcEngine (Agora's RTC SDK is served only with native libraries
 * that can't load here). It carries no media: it joins and leaves the channel it is given and
 * reports to its handler, on the main thread, its own join (onJoinChannelSuccess) and leave
 * (onLeaveChannel) and the other parties' joining (onUserJoined) and leaving (onUserOffline).
 * Channels are shared by the engines of this process: each create(...) makes an engine of its own,
 * so another party (a test acting as the watch) can be in the same channel. The audio and video
 * settings are kept. Only the members the app calls.
 */
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RtcEngine {
    private static final Map<String, List<RtcEngine>> CHANNELS = new HashMap<>();
    private static final List<RtcEngine> ENGINES = new ArrayList<>();
    private static int nextUid = 1000;

    private IRtcEngineEventHandler handler;
    private String channel;
    private int uid;
    private long joinedAt;
    private boolean videoEnabled;
    private int videoProfile;
    private boolean speakerphone;
    private boolean defaultToSpeakerphone;
    private int speakerphoneVolume;
    private boolean localAudioMuted;
    private boolean remoteAudioMuted;
    private boolean remoteVideoMuted;
    private boolean frontCamera = true;
    private VideoCanvas localCanvas;
    private final Map<Integer, VideoCanvas> remoteCanvases = new HashMap<>();

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        RtcEngine engine = new RtcEngine(handler);
        ENGINES.add(engine);
        return engine;
    }

    /** Releases the engines that are in no channel (the app leaves before it destroys). */
    public static synchronized void destroy() {
        for (int i = ENGINES.size() - 1; i >= 0; i--) {
            if (ENGINES.get(i).channel == null) {
                ENGINES.get(i).handler = null;
                ENGINES.remove(i);
            }
        }
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    /** Joins channelName; 0 when the join started, -17 when this engine is already in a channel. */
    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        synchronized (RtcEngine.class) {
            if (channel != null) {
                return -17;
            }
            channel = channelName;
            uid = optionalUid != 0 ? optionalUid : nextUid++;
            joinedAt = SystemClock.elapsedRealtime();
            List<RtcEngine> members = CHANNELS.get(channelName);
            if (members == null) {
                members = new ArrayList<>();
                CHANNELS.put(channelName, members);
            }
            final String joined = channelName;
            final int me = uid;
            post(this, new Event() {
                public void to(IRtcEngineEventHandler h) {
                    h.onJoinChannelSuccess(joined, me, 0);
                }
            });
            for (final RtcEngine other : members) {
                final int them = other.uid;
                post(this, new Event() {
                    public void to(IRtcEngineEventHandler h) {
                        h.onUserJoined(them, 0);
                    }
                });
                post(other, new Event() {
                    public void to(IRtcEngineEventHandler h) {
                        h.onUserJoined(me, 0);
                    }
                });
            }
            members.add(this);
            return 0;
        }
    }

    public int leaveChannel() {
        synchronized (RtcEngine.class) {
            if (channel == null) {
                return 0;
            }
            List<RtcEngine> members = CHANNELS.get(channel);
            members.remove(this);
            if (members.isEmpty()) {
                CHANNELS.remove(channel);
            }
            final int me = uid;
            for (RtcEngine other : members) {
                post(other, new Event() {
                    public void to(IRtcEngineEventHandler h) {
                        h.onUserOffline(me, 0);
                    }
                });
            }
            final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
            stats.totalDuration = (int) ((SystemClock.elapsedRealtime() - joinedAt) / 1000);
            stats.users = members.size() + 1;
            post(this, new Event() {
                public void to(IRtcEngineEventHandler h) {
                    h.onLeaveChannel(stats);
                }
            });
            channel = null;
            return 0;
        }
    }

    public int enableVideo() {
        videoEnabled = true;
        return 0;
    }

    public int disableVideo() {
        videoEnabled = false;
        return 0;
    }

    public int setVideoProfile(int profile, boolean swapWidthAndHeight) {
        videoProfile = profile;
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        localCanvas = canvas;
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        remoteCanvases.put(canvas.uid, canvas);
        return 0;
    }

    public int switchCamera() {
        frontCamera = !frontCamera;
        return 0;
    }

    public int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        defaultToSpeakerphone = defaultToSpeaker;
        speakerphone = defaultToSpeaker;
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        speakerphone = enabled;
        return 0;
    }

    public int setSpeakerphoneVolume(int volume) {
        speakerphoneVolume = volume;
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return 0;
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        remoteAudioMuted = muted;
        return 0;
    }

    public int muteAllRemoteVideoStreams(boolean muted) {
        remoteVideoMuted = muted;
        return 0;
    }

    private interface Event {
        void to(IRtcEngineEventHandler h);
    }

    private static void post(final RtcEngine engine, final Event event) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                IRtcEngineEventHandler h = engine.handler;
                if (h != null) {
                    event.to(h);
                }
            }
        });
    }
}
