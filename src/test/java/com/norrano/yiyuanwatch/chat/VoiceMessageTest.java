/*
 * Exercises voice messages with Robolectric's media shadows. The first test drives VoiceRecorder
 * and AudioPlayer directly: a stopped recording must cancel without error, and each new sound must
 * release the MediaPlayer held before it. The second signs in on watch 863000000000003 and records
 * through the chat's hold-to-talk button. It waits for the stored voice message to carry a server
 * address, then plays it from the list and checks that the icon animation runs and stops. field
 * reaches private members by reflection to find the file the recorder writes.
 */
package com.norrano.yiyuanwatch.chat;

import static com.norrano.yiyuanwatch.chat.ChatTestSupport.openChat;
import static com.norrano.yiyuanwatch.chat.ChatTestSupport.signIn;
import static com.norrano.yiyuanwatch.map.MapTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuanwatch.aty.ChatAty;
import com.norrano.yiyuanwatch.bean.Message;
import com.norrano.yiyuanwatch.map.MapTestSupport;
import com.norrano.yiyuanwatch.util.AudioPlayer;
import com.norrano.yiyuanwatch.util.VoiceRecorder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/** A voice message recorded in the chat (Robolectric's media shadows as microphone and speaker). */
@RunWith(RobolectricTestRunner.class)
public class VoiceMessageTest {
    @After
    public void leaveTheWatch() throws Exception {
        ChatTestSupport.leave("863000000000003");
    }


    /**
     * getDeclaredField looks only at the runtime class itself, so a field declared in a superclass
     * is not found and NoSuchFieldException is thrown.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    public void aStoppedRecordingCancelsQuietlyAndEachNewSoundReleasesTheLastPlayer() throws Exception {
        // Every data source reports a 2000 ms duration and no preparation delay, so playing works
        // without real media content.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        Application app = RuntimeEnvironment.getApplication();
        VoiceRecorder recorder = new VoiceRecorder(app);
        recorder.start();
        recorder.stop();
        // cancel after stop must not throw; any exception here fails the test.
        recorder.cancel();
        Field player = AudioPlayer.class.getDeclaredField("player");
        player.setAccessible(true);
        AudioPlayer.playResource(app, R.raw.ble_disconnect, null);
        // player is static, so it is read with a null owner; this is the MediaPlayer made by the
        // first play.
        MediaPlayer sound = (MediaPlayer) player.get(null);
        AudioPlayer.playResource(app, R.raw.ble_disconnect, null);
        AudioPlayer.playFile(app.getCacheDir() + "/a.amr", null);
        MediaPlayer file = (MediaPlayer) player.get(null);
        // Each play replaces the held player: the second resource play ends the first, and the
        // b.amr play ends the a.amr player, so both saved players must be in END, the state after
        // release.
        AudioPlayer.playFile(app.getCacheDir() + "/b.amr", null);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(file).getState());
    }

    @Test
    public void recordedVoiceIsUploadedAndPlays() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(2000, 0);
            }
        });
        // openChat returns only after the chat's first fetch, so the list is in place before
        // recording starts.
        final ChatAty chat = openChat(signIn("863000000000003"), "GROUP");
        chat.findViewById(R.id.voice_toggle_icon).performClick();
        View button = chat.findViewById(R.id.record_button);
        // ACTION_DOWN with downTime 0 starts recording; the same button gets the ACTION_UP further
        // down.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // the microphone: what the recorder was told to write
        VoiceRecorder recorder = (VoiceRecorder) field(chat, "voiceRecorder");
        String path = shadowOf((MediaRecorder) field(recorder, "recorder")).getOutputPath();
        // A shadowed MediaRecorder writes nothing, so a short AMR header is put at its output path
        // to give the upload a file.
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write("#!AMR\n".getBytes("US-ASCII"));
        }
        // 1.6 seconds pass on both the real clock and the main looper's clock before the finger
        // lifts.
        Thread.sleep(1600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        button.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        waitFor(new MapTestSupport.Condition() {
            public boolean met() {
                // Polls until a voice message with msgid "0" is stored; the same query runs again
                // below to read it.
                return !DataSupport.where("msgtype = ? and msgid = ?", "voice", "0").find(Message.class).isEmpty();
            }
        });
        List<Message> sent = DataSupport.where("msgtype = ? and msgid = ?", "voice", "0").find(Message.class);
        // The uri must start with the server address, so a local file path would fail here.
        assertTrue(sent.get(0).getUri().startsWith(MapTestSupport.SERVER));

        RecyclerView list = chat.findViewById(R.id.message_list_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100000);
        // The last child is taken as the newest row, the voice message just sent.
        View row = list.getChildAt(list.getChildCount() - 1);
        row.findViewById(R.id.voice_layout).performClick();
        ImageView icon = row.findViewById(R.id.voice_icon);
        assertTrue(((AnimationDrawable) icon.getDrawable()).isRunning());
        // 2500 ms is past the 2000 ms duration set above, so playback completes and the icon loses
        // its animation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertFalse(icon.getDrawable() instanceof AnimationDrawable);
    }
}
