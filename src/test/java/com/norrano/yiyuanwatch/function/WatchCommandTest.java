/*
 * Robolectric tests for the watch command screens. Each test opens a screen for a watch bound as
 * admin to a fresh user, taps the command, and waits until the watch's answer shows as status text
 * or a toast; it then checks that the command button was left disabled. The @Before steps run in
 * order: the user is made first, then the watch is bound, then listening starts. The returned
 * watch is what every screen opens with and what @After unbinds by IMEI. The timed on/off test
 * also writes a schedule through Http before opening its screen, and opens the screen a second
 * time to read back what it saved.
 */
package com.norrano.yiyuanwatch.function;

import static com.norrano.yiyuanwatch.function.FunctionTestSupport.open;
import static com.norrano.yiyuanwatch.map.MapTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;

import com.norrano.yiyuansdk.server.app.entity.EmptyEntity;
import com.norrano.yiyuansdk.server.app.entity.ObjectEntity;
import com.norrano.yiyuansdk.server.app.net.Http;
import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuanwatch.aty.FindDeviceAty;
import com.norrano.yiyuanwatch.aty.RebootAty;
import com.norrano.yiyuanwatch.aty.ShutdownAty;
import com.norrano.yiyuanwatch.aty.TimingShutdownAty;
import com.norrano.yiyuanwatch.map.MapTestSupport;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The one-tap commands an admin sends to the watch, answered by the stand-in's watch through push. */
@RunWith(RobolectricTestRunner.class)
public class WatchCommandTest {
    /**
     * Set by signIn for each test; its IMEI is what unbind releases afterwards.
     */
    private ObjectEntity.Contact watch;

    @Before
    public void signIn() throws Exception {
        FunctionTestSupport.newUser();
        watch = FunctionTestSupport.bindAsAdmin();
        FunctionTestSupport.listenToWatch();
    }

    @After
    public void unbind() throws Exception {
        MapTestSupport.unbind(watch.getImei());
    }

    /**
     * Waits until the newest toast reads exactly text. The equals call is made on text, so while
     * no toast exists (a null latest text) the condition simply counts as not met.
     */
    private static void toast(final String text) throws Exception {
        waitFor(new MapTestSupport.Condition() {
            public boolean met() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void findWatchShowsItRinging() throws Exception {
        final FindDeviceAty find = open(FindDeviceAty.class, watch);
        find.findViewById(R.id.playButton).performClick();
        final TextView status = find.findViewById(R.id.statusView);
        waitFor(new MapTestSupport.Condition() {
            public boolean met() {
                // The status view must reach the string with that resource id before the button
                // check below runs, so the disabled state is checked only once the reply is in.
                return find.getString(2131689599).equals(status.getText().toString());
            }
        });
        assertFalse(find.findViewById(R.id.playButton).isEnabled());
    }

    @Test
    public void aClosedFindWatchScreenStopsListening() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindDeviceAty.class).putExtra("contact", watch);
        // Builds the screen, runs it through setup and destroy, and checks that the destroyed
        // instance is no longer registered with the default EventBus, so later events cannot reach
        // a closed screen.
        assertFalse(EventBus.getDefault().isRegistered(Robolectric.buildActivity(FindDeviceAty.class, intent).setup().destroy().get()));
    }

    @Test
    public void rebootIsConfirmedByTheWatch() throws Exception {
        RebootAty reboot = open(RebootAty.class, watch);
        reboot.findViewById(R.id.reboot_button).performClick();
        // The watch's confirmation must arrive as a toast with that resource string, and the
        // button must still be disabled after it.
        toast(reboot.getString(2131689600));
        assertFalse(reboot.findViewById(R.id.reboot_button).isEnabled());
    }

    @Test
    public void shutdownIsConfirmedByTheWatch() throws Exception {
        ShutdownAty shutdown = open(ShutdownAty.class, watch);
        shutdown.findViewById(R.id.btn_shutdown).performClick();
        toast(shutdown.getString(R.string.request_shutdown));
        assertFalse(shutdown.findViewById(R.id.btn_shutdown).isEnabled());
    }

    @Test
    public void timedOnOffShowsChangesAndShowsTheScheduleAgain() throws Exception {
        MapTestSupport.Result<EmptyEntity> done = new MapTestSupport.Result<>();
        // Seeds the watch's schedule on the server and waits for the reply, so the screen opened
        // next has a known schedule to show: it must read 06:30 as the start and 21:45 as the end.
        Http.setParam(watch.getImei(), "", "openclosetime", "0,1111111#0#06:30,1111111#1#21:45", done);
        MapTestSupport.await(done);

        final TimingShutdownAty timing = open(TimingShutdownAty.class, watch);
        final TextView start = timing.findViewById(R.id.start_time);
        waitFor(new MapTestSupport.Condition() {
            public boolean met() {
                return "06:30".equals(start.getText().toString());
            }
        });
        assertEquals("21:45", ((TextView) timing.findViewById(R.id.end_time)).getText().toString());
        assertEquals(timing.getString(2131689584), ((TextView) timing.findViewById(R.id.mode)).getText().toString());

        // Tapping the start row opens a dialog that holds the time picker; setting 7 and 15 and
        // then dismissing the dialog must turn the start label into 07:15.
        timing.findViewById(R.id.start_time_layout).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        TimePicker time = picker.findViewById(R.id.theTimePicker);
        time.setHour(7);
        time.setMinute(15);
        picker.dismiss();
        // Work from the dismissal is queued on the main looper; idling runs it before the label is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("07:15", start.getText().toString());
        ((Button) timing.findViewById(R.id.submit)).performClick();
        toast(timing.getString(R.string.status_changed));

        // A second, fresh screen reads the schedule back from the server, so 07:15 here proves
        // that the submit saved it, not just that the first screen's label changed.
        final TimingShutdownAty again = open(TimingShutdownAty.class, watch);
        waitFor(new MapTestSupport.Condition() {
            public boolean met() {
                return "07:15".equals(((TextView) again.findViewById(R.id.start_time)).getText().toString());
            }
        });
        assertEquals(again.getString(2131689585), ((TextView) again.findViewById(R.id.mode)).getText().toString());
    }
}
