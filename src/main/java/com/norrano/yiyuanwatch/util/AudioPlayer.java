/*
 * Plays one sound at a time through a single static MediaPlayer that the completion listeners
 * share. playResource plays a bundled resource. playFile toggles a file path: it stops the path if
 * that path is already playing, and otherwise replaces any current playback. On natural completion
 * a listener releases and nulls player; when playback is cut short, the stop paths release it and
 * notify listener.
 */
package com.norrano.yiyuanwatch.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;

import java.io.IOException;

public class AudioPlayer {

    private static String currentPath;
    static MediaPlayer player;
    /**
     * Callback notified when playback is stopped early; set by playFile and by
     * TrackingCompletionListener.
     */
    static PlaybackCallback listener;

    public static void playResource(Context context, int sound, PlaybackCallback callback) {
        try {
            // An earlier player is released here without notifying listener, and currentPath keeps
            // its old value.
            if (player != null) {
                player.release();
            }
            player = MediaPlayer.create(context, sound);
            player.start();
            player.setOnCompletionListener(new TrackingCompletionListener(callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when playback starts, and false when it toggled off the same path or the file
     * could not be prepared.
     */
    public static boolean playFile(String path, PlaybackCallback callback) {
        // 路径为空时，设为当前路径
        if (TextUtils.isEmpty(currentPath)) {
            currentPath = path;
        } else {
            // 判断是否为同一个音频文件
            boolean isSameFile = TextUtils.equals(path, currentPath);
            // 当前路径正在播放时，停止播放并返回false
            if (isSameFile && player != null && player.isPlaying()) {
                try {
                    player.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        player.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    player = null;
                    if (listener != null) {
                        listener.onFinished();
                    }
                }
                // Calling twice with the same path while it plays therefore starts and then stops
                // it.
                return false;
            }
        }
        // 不是同一音频文件，停止之前播放
        if (player != null) {
            try {
                player.stop();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The previous listener still gets onFinished here before the new callback
                // replaces it.
                player.release();
                if (listener != null) {
                    listener.onFinished();
                }
            }
        }
        // 开始播放
        currentPath = path;
        try {
            player = new MediaPlayer();
            player.setDataSource(path);
            player.prepare();
            player.start();
            // listener is assigned only after start succeeds, so a failed prepare leaves the old
            // callback in place.
            listener = callback;
            player.setOnCompletionListener(new ReleasingCompletionListener(callback));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Does nothing unless player exists and is playing, in which case listener is not notified.
     */
    public static void stopPlayback() {
        if (player != null && player.isPlaying()) {
            try {
                player.stop();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    player.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                player = null;

                if (listener != null) {
                    listener.onFinished();
                }
            }
        }
    }

    /**
     * Same as stopPlayback but without notifying listener.
     */
    public static void release() {
        if (player != null && player.isPlaying()) {
            try {
                player.stop();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    player.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                player = null;
            }
        }
    }

    public interface PlaybackCallback {
        void onFinished();
    }

}
