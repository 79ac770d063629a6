/*
 * Runs a one-to-one audio or video call, for both the dialing and the receiving side, on top of
 * BaseCallAty's RTC helpers. onCreate reads the channel key, channel name, media type and
 * direction from the intent. It starts the call once both permission checks pass (otherwise
 * onCameraPermissionGranted starts it), lays out the controls with setupCallView, and starts a
 * once-a-second duration timer. An incoming call joins the channel with audio and video muted and
 * a 30-second timeout until onAccept unmutes everything. Engine callbacks switch the layout to the
 * in-call state, hang-up posts a code 201 DataHolder, and code 110/111 events end or adjust the
 * call by their status.
 */
package com.norrano.yiyuanwatch.aty;

import android.Manifest;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuanwatch.event.DataHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 呼叫发起 接收
 */

public class SingleCallAty extends BaseCallAty {
    /**
     * Both the key and the name must be non-empty, or onCreate finishes before any call starts.
     */
    private String channelKey; // 频道key
    private String channelName; // 频道名称
    private MediaType mediaType; // 媒体类型
    private CallDirection callType; // 呼叫类型
    private String destUser;  // 另一端的用户名称

    private ImageView avatarView; // 头像
    private TextView nameText; // 用户名称
    private TextView statusText; // 状态（呼叫或接听）
    private TextView durationText; // 通话时长
    private LinearLayout handsFreeLayout; //免提按钮
    private LinearLayout acceptLayout; // 接听按钮
    private LinearLayout hangUpLayout; // 挂断按钮
    private LinearLayout muteLayout; // 静音按钮
    private LinearLayout retryLayout; // 重呼叫按钮

    private FrameLayout remoteVideoContainer; // 远端的视图容器
    private FrameLayout localVideoContainer; // 本地的视图容器

    /**
     * Only ever holds the incoming-call IncomingTimeoutTask. onAccept and onDestroy clear it.
     */
    private Handler timeoutHandler = new Handler(); // 被叫超时处理
    /**
     * Shared by the outgoing calling tone and the incoming ringtone. Each starter releases the
     * previous instance first, so at most one player exists at a time.
     */
    private MediaPlayer ringPlayer; //播放器

    // 用于计时
    private int elapsedSeconds = 0;
    /**
     * Drives tickTimer from the moment the screen opens, not from when the call is answered. Only
     * onDestroy removes its callbacks.
     */
    private Handler timerHandler = new Handler();

    private String imagePath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the call screen appear over the lock screen and wakes the display, which an
        // incoming call needs.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.aty_phone);

        // Registered before the intent check, so a screen that finishes early still reaches
        // onDestroy's unregister.
        EventBus.getDefault().register(this);

        avatarView = findViewById(R.id.avatar);
        nameText = findViewById(R.id.name);
        statusText = findViewById(R.id.status);
        durationText = findViewById(R.id.duration);
        handsFreeLayout = findViewById(R.id.handsfree);
        acceptLayout = findViewById(R.id.accept);
        hangUpLayout = findViewById(R.id.hang_up);
        muteLayout = findViewById(R.id.mute);
        retryLayout = findViewById(R.id.redial);
        remoteVideoContainer = findViewById(R.id.remote_video);
        localVideoContainer = findViewById(R.id.local_video);

        channelKey = getIntent().getStringExtra("channelKey");
        channelName = getIntent().getStringExtra("channelName");
        mediaType = MediaType.valueOf(getIntent().getStringExtra("media")); // 媒体类型
        callType = CallDirection.valueOf(getIntent().getStringExtra("calltype"));
        destUser = getIntent().getStringExtra("destUser");
        String name = getIntent().getStringExtra("name");
        imagePath = getIntent().getStringExtra("imagepath");
        // A missing name shows as empty text instead of failing.
        nameText.setText(TextUtils.isEmpty(name) ? "" : name);

        if (TextUtils.isEmpty(channelKey) || TextUtils.isEmpty(channelName) || mediaType == null || callType == null) {
            finish();
            return;
        }

        if (imagePath != null && !TextUtils.isEmpty(imagePath)) {
            Glide.with(this).load(imagePath).into(avatarView); // 显示头像，需要从网络获取
        }

        // Request codes 22 and 23 go to BaseCallAty's checkPermission. When either check fails,
        // startCall is next called from onCameraPermissionGranted, while setupCallView still runs
        // now so the tone and layout appear at once.
        if (checkPermission(Manifest.permission.RECORD_AUDIO, 22) &&
                checkPermission(Manifest.permission.CAMERA, 23)) {
            startCall(); // 开始呼叫
        }
        setupCallView(mediaType, callType); // 设置视图

        // 开始计数
        timerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // First tick fires after 995 ms, and tickTimer then keeps rescheduling itself with
                // the same delay.
                tickTimer();
            }
        }, 995);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        // Releases the engine, then the player, then stopRinging (which also cancels vibration).
        // The handlers are cleared last, so no tick or timeout runs on a destroyed screen.
        release();
        stopPlayer();
        stopRinging();

        timerHandler.removeCallbacksAndMessages(null);
        timeoutHandler.removeCallbacksAndMessages(null);
    }

    // 播放呼叫提示音
    private void playCallingTone() {
        // Any previous player is reset and released first, so switching between sounds never
        // leaves an old MediaPlayer running.
        if (ringPlayer != null) {
            ringPlayer.reset();
            ringPlayer.release();
            ringPlayer = null;
        }
        // MediaPlayer.create returns an already prepared player, so start can follow directly.
        ringPlayer = MediaPlayer.create(this, R.raw.calling);
        ringPlayer.start();

        // Restarts the tone only while the call is outgoing, looping the dialing sound until
        // stopPlayer or stopRinging releases the player.
        ringPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if (callType == CallDirection.OUTGOING) {
                    ringPlayer.start();
                }
            }
        });
    }

    private void startRinging() {
        // Fetched lazily. stopRinging cancels and nulls it, so the next ring fetches it again.
        if (vibrator == null) {
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        }
        new RingingVibrateThread(this).start();

        if (ringPlayer != null) {
            ringPlayer.reset();
            ringPlayer.release();
            ringPlayer = null;
        }
        // Plays the system default ringtone. prepare runs synchronously, and any failure is only
        // logged, leaving the player silent while vibration continues.
        ringPlayer = new MediaPlayer();
        try {
            ringPlayer.setDataSource(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
            ringPlayer.prepare();
            ringPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopPlayer() {
        // Returns at once when there is no player, so onDestroy and several callbacks can each
        // call it in turn.
        if (ringPlayer == null) return;

        if (ringPlayer.isPlaying()) {
            ringPlayer.stop();
        }
        ringPlayer.release();
        ringPlayer = null;
    }

    Vibrator vibrator;

    /**
     * Unlike stopPlayer, first removes the completion listener so the outgoing tone cannot restart
     * itself, and also stops vibration.
     */
    private void stopRinging() {
        try {
            if (ringPlayer != null) {
                ringPlayer.setOnCompletionListener(null);
                ringPlayer.stop();
                ringPlayer.release();
                ringPlayer = null;
            }
            if (vibrator == null) return;
            try {
                vibrator.cancel();
            } catch (Exception ignored) {
            }
            vibrator = null;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    // 设置视图
    private void setupCallView(MediaType mediaType, CallDirection direction) {
        // Outgoing calls play the looping calling tone, and incoming calls ring and vibrate. Each
        // branch then chooses which buttons are visible. An unknown media type returns after the
        // sound has started, leaving the layout untouched.
        if (direction == CallDirection.OUTGOING) { // 拨打方
            playCallingTone();
            if (mediaType == MediaType.video) {
                avatarView.setVisibility(View.GONE);
                muteLayout.setVisibility(View.GONE);
                acceptLayout.setVisibility(View.GONE);
                handsFreeLayout.setVisibility(View.GONE);
                hangUpLayout.setVisibility(View.VISIBLE);

                statusText.setVisibility(View.VISIBLE);
                statusText.setText(R.string.session_dialing);

                durationText.setVisibility(View.GONE);
                // Returning here skips hiding the video containers, so the local preview stays
                // visible while a video call dials, unlike the audio branch.
                return; // 视频拨打时保留视频视图
            } else if (mediaType == MediaType.audio) {
                avatarView.setVisibility(View.VISIBLE);
                muteLayout.setVisibility(View.GONE);
                acceptLayout.setVisibility(View.GONE);
                handsFreeLayout.setVisibility(View.GONE);
                hangUpLayout.setVisibility(View.VISIBLE);

                statusText.setVisibility(View.VISIBLE);
                statusText.setText(R.string.session_waiting);
            } else {
                return;
            }
            localVideoContainer.setVisibility(View.GONE);
            remoteVideoContainer.setVisibility(View.GONE);

        } else if (direction == CallDirection.INCOMING) { // 接收方
            startRinging();
            if (mediaType == MediaType.video) {
                avatarView.setVisibility(View.VISIBLE);
                muteLayout.setVisibility(View.GONE);
                acceptLayout.setVisibility(View.VISIBLE);
                handsFreeLayout.setVisibility(View.GONE);
                hangUpLayout.setVisibility(View.VISIBLE);

                statusText.setVisibility(View.VISIBLE);
                statusText.setText(R.string.video_call);

                durationText.setVisibility(View.GONE);
            } else if (mediaType == MediaType.audio) {
                avatarView.setVisibility(View.VISIBLE);
                muteLayout.setVisibility(View.GONE);
                acceptLayout.setVisibility(View.VISIBLE);
                handsFreeLayout.setVisibility(View.GONE);
                hangUpLayout.setVisibility(View.VISIBLE);

                statusText.setVisibility(View.VISIBLE);
                statusText.setText(R.string.voice_call);
            } else {
                return;
            }

            // Incoming video also hides both containers; onFirstRemoteVideoDecoded shows them
            // again.
            localVideoContainer.setVisibility(View.GONE);
            remoteVideoContainer.setVisibility(View.GONE);
        }
    }

    /* 开始拨打或接听电话 */
    private void startCall() {
        // Prepare the Engine.
        initRtcEngine();
        // Audio calls turn engine video off, but setupLocalView still runs for both media types.
        if (mediaType == MediaType.audio) {
            disableVideo();
        } else if (mediaType == MediaType.video) {
            enableVideo();
        }

        setupLocalView(localVideoContainer);

        // The receiving side joins the channel muted in both directions, so nothing is heard or
        // sent until onAccept unmutes.
        if (callType == CallDirection.INCOMING) {
            muteAllRemoteVideo(true);
            muteMicrophone(true);

            muteAllRemoteAudio(true);
            muteLocalAudio(true);
        }

        // If the call is not accepted within 30 seconds (30 * 1000 ms), IncomingTimeoutTask runs.
        // onAccept removes it.
        if (callType == CallDirection.INCOMING) {
            // 接听方30秒后做超时处理
            timeoutHandler.postDelayed(new IncomingTimeoutTask(this), 30 * 1000);
        }
        // The channel is joined last, after all mutes are applied.
        joinChannel(channelKey, channelName);
    }

    // 呼叫计时任务
    final void tickTimer() {
        // Example: at elapsedSeconds 125, minutes is 2 and seconds is 5, shown as "02:05". There
        // is no hour field, so minutes keep counting past 59.
        elapsedSeconds++;
        int seconds = elapsedSeconds % 60;
        int minutes = elapsedSeconds / 60;

        String text = String.format("%02d:%02d", minutes, seconds);
        durationText.setText(text);
        // Each tick schedules the next one with a 995 ms delay. The chain stops only when
        // onDestroy clears timerHandler.
        timerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tickTimer();
            }
        }, 1000 - 5);
    }

    // 远端视频开关时隐藏或显示其视图
    @Override
    protected void onRemoteVideoMuted(int uid, boolean muted) {
        super.onRemoteVideoMuted(uid, muted);
        // Only the first child of the remote container is checked. It is hidden or shown only when
        // its Integer tag equals the uid whose video changed.
        SurfaceView surfaceView = (SurfaceView) remoteVideoContainer.getChildAt(0);
        if (surfaceView != null) {
            Object tag = surfaceView.getTag();
            if (tag != null && ((Integer) tag) == uid) {
                surfaceView.setVisibility(muted ? View.GONE : View.VISIBLE);
            }
        }
    }

    @Override
    protected void onJoinChannelSuccess(int uid) {
        super.onJoinChannelSuccess(uid);
    }

    @Override
    protected void onUserJoined(int uid) {
        super.onUserJoined(uid);
    }

    @Override
    protected void onFirstRemoteVideoDecoded(int uid) {
        super.onFirstRemoteVideoDecoded(uid);
        // The first remote video frame marks the call as connected: the remote view is attached,
        // the tone stops, the in-call controls and both video panes appear, and audio moves to the
        // speaker.
        setupRemoteView(uid, remoteVideoContainer);

        stopPlayer(); // 都是播放铃音的

        // 通话中
        acceptLayout.setVisibility(View.GONE);
        handsFreeLayout.setVisibility(View.VISIBLE);
        muteLayout.setVisibility(View.VISIBLE);
        hangUpLayout.setVisibility(View.VISIBLE);

        remoteVideoContainer.setVisibility(View.VISIBLE);
        localVideoContainer.setVisibility(View.VISIBLE);

        setSpeakerphone(true);
    }

    // 提权被拒绝
    @Override
    protected void onPermissionDenied() {
        // Any permission denial ends the call screen.
        super.onPermissionDenied();
        finish();
    }

    @Override
    protected void onCameraPermissionGranted() {
        super.onCameraPermissionGranted();
        startCall();
    }

    // 连接频道失败
    @Override
    protected void onUserOffline() {
        // The remote view is removed, the user is told, and the channel is left before the screen
        // finishes.
        super.onUserOffline();
        if (remoteVideoContainer != null) {
            remoteVideoContainer.removeAllViews();
        }
        Toast.makeText(this, R.string.connect_channel_failed, Toast.LENGTH_SHORT).show();
        leaveChannel();
        finish();
    }

    @Override
    protected void onFirstRemoteAudioFrame() {
        super.onFirstRemoteAudioFrame();
        // Only audio calls react here: the ringtone stops, the redial button appears beside
        // hang-up, and audio goes to the earpiece instead of the speaker.
        if (mediaType == MediaType.audio) {
            // 音频通话时显示重拨按钮
            stopPlayer();
            acceptLayout.setVisibility(View.GONE);
            retryLayout.setVisibility(View.VISIBLE);
            handsFreeLayout.setVisibility(View.GONE);
            muteLayout.setVisibility(View.GONE);
            hangUpLayout.setVisibility(View.VISIBLE);
            setSpeakerphone(false);
        }
    }

    /* 切换麦克风状态/摄像头状态 */
    public void onMute(View view) {
        ImageView imageView = (ImageView) view;
        // The view's selected state is the toggle: selected means muted and tinted blue. The new
        // state is what gets passed to the mute call.
        if (imageView.isSelected()) {
            imageView.setSelected(false);
            imageView.clearColorFilter();
        } else {
            imageView.setSelected(true);
            imageView.setColorFilter(getResources().getColor(R.color.blue_normal), PorterDuff.Mode.MULTIPLY);
        }

        if (mediaType == MediaType.audio) {
            muteLocalAudio(imageView.isSelected());
        } else if (mediaType == MediaType.video) {
            muteMicrophone(imageView.isSelected());
        }
    }

    /* 接听 */
    public void onAccept(View view) {
        Log.i("SingleCallAty", "onAccept: ");
        // 接听后不再超时
        timeoutHandler.removeCallbacksAndMessages(null);
        // stopRinging also removes the tone's completion listener and cancels vibration.
        stopRinging();
        // An audio answer swaps the status text for the duration and uses the earpiece. A video
        // answer also unmutes remote video and the microphone and uses the speaker, undoing every
        // mute startCall applied to the incoming side.
        if (mediaType == MediaType.audio) {
            statusText.setVisibility(View.GONE);
            durationText.setVisibility(View.VISIBLE);

            muteAllRemoteAudio(false);
            muteLocalAudio(false);

            setSpeakerphone(false);
        } else if (mediaType == MediaType.video) {
            muteAllRemoteVideo(false);
            muteMicrophone(false);

            muteAllRemoteAudio(false);
            muteLocalAudio(false);

            setSpeakerphone(true);
        }
    }

    /* 摄像头翻转 */
    public void onSwitchCamera(View view) {
        switchCamera();
    }

    /* 免提 */
    public void onHandFreeButtonClick(View view) {
        // Same toggle pattern as onMute: selected means the speakerphone is on.
        if (view.isSelected()) {
            view.setSelected(false);
            ((ImageView) view).clearColorFilter();
        } else {
            view.setSelected(true);
            ((ImageView) view).setColorFilter(getResources().getColor(R.color.blue_normal), PorterDuff.Mode.MULTIPLY);
        }

        setSpeakerphone(view.isSelected());
    }

    /* 挂断 */
    public void onHangUp(View view) {
        // The channel is left first. The code 201 DataHolder then carries the receiver, the media
        // label as cmd, status "2" and a message to any EventBus subscriber.
        leaveChannel();

        Bundle bundle = new Bundle();
        bundle.putString("receiver", destUser);
        bundle.putString("cmd", mediaType.getLabel());
        bundle.putString("status", "2"); // 挂断
        bundle.putString("msg", "user hang up");

        EventBus.getDefault().post(new DataHolder(201, bundle));

        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DataHolder dataHolder) {
        int code = dataHolder.getCode();
        // Only codes 110 and 111 are handled. Status "1" or "2" ends the screen for either code,
        // while status "3" changes the view only for code 110, showing the duration and the redial
        // button.
        if (code == 110 || code == 111) {
            Bundle bundle = dataHolder.getExtras();
            if (bundle == null) return;

            // 结束通话
            String status = bundle.getString("status");
            if (TextUtils.equals(status, "1")) { // 对方在通话中
                Toast.makeText(this, "对方正忙", Toast.LENGTH_SHORT).show();
                finish();
            } else if (TextUtils.equals(status, "2")) { // 对方拒绝接听
                finish();
            } else if (TextUtils.equals(status, "3")) {
                // 在接受过程中超时
                if (dataHolder.getCode() == 110) {
                    durationText.setVisibility(View.VISIBLE);
                    statusText.setVisibility(View.GONE);
                    retryLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
