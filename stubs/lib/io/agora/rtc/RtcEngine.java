/*
 * Stand-in for Agora's io.agora.rtc.RtcEngine (Agora's RTC SDK is served only with native libraries
 * that can't load here). It carries no media: it joins and leaves the channel it is given and
 * reports to its handler, on the main thread, its own join (onJoinChannelSuccess) and leave
 * (onLeaveChannel), the other parties' joining (onUserJoined) and leaving (onUserOffline), and the
 * first frame of each other party's audio (onFirstRemoteAudioFrame) and, where both sides have video
 * on, video (onFirstRemoteVideoDecoded) once that media flows: not while the sender mutes its audio
 * or the receiver mutes all remote audio or video, but as soon as the mute is lifted.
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
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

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
    /** The parties whose first audio (heard) and video (seen) frame this engine has reported. */
    private final Set<Integer> heard = new HashSet<>();
    private final Set<Integer> seen = new HashSet<>();

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    /**
     * The context and the appId are ignored here, whereas Agora uses them to set up its native
     * engine.
     */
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

    /**
     * A plain SurfaceView that nothing renders into, whereas Agora's renderer view shows decoded
     * video.
     */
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
            // For 0, Agora assigns a uid of its own; here uids count up from 1000 across all
            // engines of the process.
            uid = optionalUid != 0 ? optionalUid : nextUid++;
            joinedAt = SystemClock.elapsedRealtime();
            List<RtcEngine> members = CHANNELS.get(channelName);
            if (members == null) {
                members = new ArrayList<>();
                CHANNELS.put(channelName, members);
            }
            final String joined = channelName;
            final int me = uid;
            // The elapsed times are always 0 here, whereas Agora reports the milliseconds since
            // joinChannel was called.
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
            firstFrames(channelName);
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
            heard.clear();
            seen.clear();
            for (RtcEngine other : members) {
                other.heard.remove(me);
                other.seen.remove(me);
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
        changed();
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

    /**
     * The canvas is only stored and no frame is ever drawn into its view, whereas Agora renders
     * that uid's video there.
     */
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
        changed();
        return 0;
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        remoteAudioMuted = muted;
        changed();
        return 0;
    }

    public int muteAllRemoteVideoStreams(boolean muted) {
        remoteVideoMuted = muted;
        changed();
        return 0;
    }

    /** A setting that lets media flow may start it in this engine's channel. */
    private void changed() {
        synchronized (RtcEngine.class) {
            if (channel != null) {
                firstFrames(channel);
            }
        }
    }

    /** Reports to each engine in the channel the first frames of the others' media that now flow. */
    private static void firstFrames(String channelName) {
        for (RtcEngine to : CHANNELS.get(channelName)) {
            for (RtcEngine from : CHANNELS.get(channelName)) {
                if (from == to) {
                    continue;
                }
                final int them = from.uid;
                final int elapsed = (int) (SystemClock.elapsedRealtime() - to.joinedAt);
                if (!from.localAudioMuted && !to.remoteAudioMuted && to.heard.add(them)) {
                    post(to, new Event() {
                        public void to(IRtcEngineEventHandler h) {
                            h.onFirstRemoteAudioFrame(them, elapsed);
                        }
                    });
                }
                // no media here, so the frame's size is not known
                if (from.videoEnabled && to.videoEnabled && !to.remoteVideoMuted && to.seen.add(them)) {
                    post(to, new Event() {
                        public void to(IRtcEngineEventHandler h) {
                            h.onFirstRemoteVideoDecoded(them, 0, 0, elapsed);
                        }
                    });
                }
            }
        }
    }

    private interface Event {
        void to(IRtcEngineEventHandler h);
    }

    /**
     * Agora calls its handler on an SDK thread; here every event goes to the main looper and runs
     * after the calling method returns.
     */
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
