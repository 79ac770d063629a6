package com.norrano.yiyuanwatch.call;

import static com.norrano.yiyuanwatch.map.MapTestSupport.SERVER;
import static com.norrano.yiyuanwatch.map.MapTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.norrano.yiyuansdk.server.app.entity.ObjectEntity;
import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuanwatch.aty.FunctionAty;
import com.norrano.yiyuanwatch.aty.SingleCallAty;
import com.norrano.yiyuanwatch.aty.ToPayAty;
import com.norrano.yiyuanwatch.chat.ChatTestSupport;
import com.norrano.yiyuanwatch.event.DataHolder;
import com.norrano.yiyuanwatch.function.FunctionTestSupport;
import com.norrano.yiyuanwatch.map.MapTestSupport;
import com.norrano.yiyuanwatch.widget.MessageDialog;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Voice and video calls with a watch, and its record-voice command, against the server stand-in.
 * The watch's side of the channel is an RTC engine of the test's own.
 */
@RunWith(RobolectricTestRunner.class)
public class CallTest {
    /**
     * Every DataHolder posted while the test is registered, in the order it was posted.
     */
    private final List<DataHolder> events = new ArrayList<>();
    /**
     * What the watch's engine saw of the other side: "joined" or "left", one entry per callback.
     */
    private final List<String> watchSaw = new ArrayList<>();
    /**
     * Controllers of the call screens opened by open(), destroyed in leave().
     */
    private final List<ActivityController<SingleCallAty>> calls = new ArrayList<>();
    /**
     * The IMEI bound by watch(), or null if none was bound, so leave() knows what to unbind.
     */
    private String imei;

    @Subscribe
    public void onEvent(DataHolder holder) {
        events.add(holder);
    }

    @Before
    public void setUp() throws Exception {
        // Both permissions are granted up front so call screens don't stop to ask;
        // callGrantedAtThePromptJoins denies audio again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA);
        // ShadowMediaPlayer prepares only sources it has info for. This gives every source a 2000
        // ms duration and no preparation delay, so any tone the call screen plays can start.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(2000, 0);
            }
        });
        ChatTestSupport.startService();
        EventBus.getDefault().register(this);
    }

    @After
    public void leave() throws Exception {
        EventBus.getDefault().unregister(this);
        ChatTestSupport.stopService();
        // App keeps its screens in a static list: a call screen left open would make the next
        // test's invite look busy
        for (ActivityController<SingleCallAty> call : calls) {
            call.pause().stop().destroy();
        }
        if (imei != null) {
            MapTestSupport.unbind(imei);
        }
    }

    private ObjectEntity.Contact watch(String imei) throws Exception {
        // Each watch gets a fresh user, who then binds the IMEI and calls listenToWatch.
        FunctionTestSupport.newUser();
        this.imei = imei;
        ObjectEntity.Contact watch = FunctionTestSupport.bind(imei);
        FunctionTestSupport.listenToWatch();
        return watch;
    }

    /** Taps a call entry of the watch menu; the screen started then. */
    private Activity fromMenu(String imei, int title) throws Exception {
        final Activity menu = FunctionTestSupport.open(FunctionAty.class, watch(imei));
        // The menu row is picked by its position_name text matching the title string.
        FunctionTestSupport.row((RecyclerView) menu.findViewById(R.id.recyclerView), R.id.position_name,
                menu.getString(title)).performClick();
        // Either outcome ends the wait: a started screen, which peek leaves for the caller to
        // take, or a MessageDialog shown instead.
        waitFor(new MapTestSupport.Condition() {
            public boolean met() {
                return shadowOf(menu).peekNextStartedActivity() != null
                        || ShadowDialog.getLatestDialog() instanceof MessageDialog;
            }
        });
        return menu;
    }

    private SingleCallAty open(Intent intent) {
        // The controller is kept so leave() can destroy it even when an assertion fails.
        calls.add(Robolectric.buildActivity(SingleCallAty.class, intent).setup());
        return calls.get(calls.size() - 1).get();
    }

    /** The watch joins the channel with an engine of its own (video on or off) and notes what it sees. */
    private RtcEngine watchJoins(String channel, boolean video) {
        RtcEngine engine = RtcEngine.create(RuntimeEnvironment.getApplication(), "", new IRtcEngineEventHandler() {
            // Any remote user joining or leaving is recorded; the uid is not checked.
            public void onUserJoined(int uid, int elapsed) {
                watchSaw.add("joined");
            }

            public void onUserOffline(int uid, int reason) {
                watchSaw.add("left");
            }
        });
        // Video is enabled before joining, to match a video call.
        if (video) {
            engine.enableVideo();
        }
        engine.joinChannel("", channel, "", 0);
        return engine;
    }

    private Bundle event(int code) {
        // Returns the first event with that code, so a test that wants a later occurrence must
        // clear events first.
        for (DataHolder holder : events) {
            if (holder.getCode() == code) return holder.getExtras();
        }
        return null;
    }

    private void callJoinsAndHangsUp(int title, String media) throws Exception {
        Activity menu = fromMenu("863000000000005", title);
        // getNextStartedActivity consumes the intent that fromMenu only peeked at.
        Intent started = shadowOf(menu).getNextStartedActivity();
        assertEquals(SingleCallAty.class.getName(), started.getComponent().getClassName());
        final SingleCallAty call = open(started);
        assertEquals(media, call.getIntent().getStringExtra("media"));
        // The watch joins the channel name the app put in the intent, with video only for a video
        // call.
        watchJoins(call.getIntent().getStringExtra("channelName"), media.equals("video"));
        // in the call: the tone stops, and the controls of a call in progress show
        final int inCall = media.equals("video") ? R.id.mute : R.id.redial;
        // Both the watch seeing the app join and the in-call control appearing must happen before
        // hanging up.
        waitFor(new MapTestSupport.Condition() {
            public boolean met() {
                return watchSaw.contains("joined") && call.findViewById(inCall).getVisibility() == View.VISIBLE;
            }
        });
        call.findViewById(R.id.hang_up).performClick();
        // After hanging up, the watch must see the app leave and the app must post event 201.
        waitFor(new MapTestSupport.Condition() {
            public boolean met() {
                return watchSaw.contains("left") && event(201) != null;
            }
        });
        assertTrue(call.isFinishing());
        assertEquals("863000000000005", event(201).getString("receiver"));
        assertEquals(media, event(201).getString("cmd"));
        assertEquals("2", event(201).getString("status"));
    }

    @Test
    public void audioCallJoinsAndHangsUp() throws Exception {
        callJoinsAndHangsUp(R.string.menu_audio_chat, "audio");
    }

    @Test
    public void videoCallJoinsAndHangsUp() throws Exception {
        callJoinsAndHangsUp(R.string.menu_video_chat, "video");
    }

    @Test
    public void callGrantedAtThePromptJoins() throws Exception {
        // Audio is denied before opening, so the screen must ask and can join only once the result
        // arrives.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        String channel = UUID.randomUUID().toString();
        // The watch is in the channel first, so its callback fires when the app joins.
        watchJoins(channel, false);
        SingleCallAty call = open(new Intent(RuntimeEnvironment.getApplication(), SingleCallAty.class)
                .putExtra("channelKey", "key").putExtra("channelName", channel)
                .putExtra("media", "audio").putExtra("calltype", "OUTGOING"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Request code 22 with result 0, which is PackageManager.PERMISSION_GRANTED, is delivered
        // by hand, since Robolectric shows no prompt.
        call.onRequestPermissionsResult(22, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{0});
        waitFor(() -> watchSaw.contains("joined"));
    }

    @Test
    public void recordVoiceReachesTheWatch() throws Exception {
        // This entry ends in a confirmation dialog rather than a screen; its positive button sends
        // the command, and a toast_send toast marks success.
        final Activity menu = fromMenu("863000000000005", 2131689723);
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
        waitFor(new MapTestSupport.Condition() {
            public boolean met() {
                return menu.getString(R.string.toast_send).equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void serviceOffOffersToPay() throws Exception {
        // For this IMEI, the audio entry shows a dialog instead of a call screen, and confirming
        // it opens payment for that same watch.
        Activity menu = fromMenu("863000000000002", R.string.menu_audio_chat);
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
        Intent pay = shadowOf(menu).getNextStartedActivity();
        assertEquals(ToPayAty.class.getName(), pay.getComponent().getClassName());
        assertEquals("863000000000002", ((ObjectEntity.Contact) pay.getParcelableExtra("contact")).getImei());
    }

    /** The watch calls: it joins a new channel and pushes an invite to its family. */
    private String watchCalls() throws Exception {
        String channel = UUID.randomUUID().toString();
        watchJoins(channel, false);
        // The invite is the message body; it travels as a string in the envelope's content field,
        // not as a nested object.
        JsonObject invite = new JsonObject();
        invite.addProperty("msgtype", "audio");
        invite.addProperty("sender", imei);
        invite.addProperty("channelname", channel);
        // The time goes out as a string of epoch milliseconds.
        invite.addProperty("time", String.valueOf(System.currentTimeMillis()));
        JsonObject envelope = new JsonObject();
        envelope.addProperty("pushtype", "message");
        envelope.addProperty("content", invite.toString());
        // The debug endpoint pushes the envelope to the app as if it came from the watch with
        // imei, which watch() set beforehand.
        ChatTestSupport.http("POST", SERVER + "debug/push?imei=" + imei, envelope.toString());
        return channel;
    }

    /** An invite from the watch: the call screen the app opens for it. */
    private SingleCallAty invited() throws Exception {
        watch("863000000000003");
        String channel = watchCalls();
        // The call screen is started from outside any activity, so its intent shows up on the
        // application's shadow.
        waitFor(new MapTestSupport.Condition() {
            public boolean met() {
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(channel, intent.getStringExtra("channelName"));
        assertEquals("INCOMING", intent.getStringExtra("calltype"));
        return open(intent);
    }

    @Test
    public void incomingCallRingsIsAnsweredAndJoins() throws Exception {
        SingleCallAty call = invited();
        // The app joins the channel while still ringing, before any answer, so the watch sees it
        // join first.
        waitFor(new MapTestSupport.Condition() {
            public boolean met() {
                return watchSaw.contains("joined");
            }
        });
        assertEquals(View.VISIBLE, call.findViewById(R.id.accept).getVisibility());
        call.findViewById(R.id.accept).performClick();
        // Answering hides the status view.
        assertEquals(View.GONE, call.findViewById(R.id.status).getVisibility());
        // 31 seconds of looper time is enough for an unanswered call to time out, as
        // unansweredCallTimesOut shows; an answered call must outlast it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(!call.isFinishing());
    }

    @Test
    public void unansweredCallTimesOut() throws Exception {
        SingleCallAty call = invited();
        // The same 31 seconds with no answer: the screen must finish and toast call_no_answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(call.isFinishing());
        assertEquals(call.getString(R.string.call_no_answer), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void declinedCallIsNotLaterReportedUnanswered() throws Exception {
        invited().findViewById(R.id.hang_up).performClick();
        // Removed from calls so leave() doesn't destroy it a second time; once the screen is gone,
        // the no-answer timer must not fire.
        calls.remove(0).pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertFalse(ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(R.string.call_no_answer)));
    }

    @Test
    public void inviteDuringACallIsAnsweredBusy() throws Exception {
        invited();
        // Cleared so event() sees only what the second invite causes.
        events.clear();
        watchCalls();
        waitFor(new MapTestSupport.Condition() {
            public boolean met() {
                return event(6) != null;
            }
        });
        // Four more seconds let any delayed screen start happen; invited() already consumed the
        // first screen's intent, so anything found here would come from the second invite.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertEquals("1", event(202).getString("status"));
        assertEquals(imei, event(202).getString("receiver"));
    }
}
