/*
 * Stand-in for Agora's io.agora.rtc.video.VideoCanvas (Agora's RTC SDK is served only with native
 * libraries that can't load here): which view shows which user's video, and how.
 */
package io.agora.rtc.video;

import android.view.View;

public class VideoCanvas {
    public View view;
    public int renderMode;
    public int uid;

    public VideoCanvas(View view, int renderMode, int uid) {
        this.view = view;
        this.renderMode = renderMode;
        this.uid = uid;
    }
}
