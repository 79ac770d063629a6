/*
 * Robolectric tests that open the steps, heart-rate and blood-pressure screens for a given watch
 * IMEI and check what they draw from the server's data. Every test goes through open. It signs in
 * with the watch, binds the push uid, builds the screen with the contact as an extra, and drives
 * the main looper until the loading dialog closes. open also records the IMEI so tearDown unbinds
 * the same watch. runUntil is the shared loop that advances the looper and waits for replies
 * posted from other threads.
 */
package com.norrano.yiyuanwatch.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.norrano.yiyuansdk.server.app.entity.ObjectEntity;
import com.norrano.yiyuansdk.server.app.net.Http;
import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuanwatch.aty.BloodPressAty;
import com.norrano.yiyuanwatch.aty.HeartrateAty;
import com.norrano.yiyuanwatch.aty.StepAty;
import com.norrano.yiyuanwatch.map.MapTestSupport;
import com.norrano.yiyuanwatch.widget.StepCircleProgressView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Steps, heart rate and blood pressure of a bound watch, as the server stand-in stores them. */
@RunWith(RobolectricTestRunner.class)
public class HealthTest {
    private String imei;

    @After
    public void tearDown() throws Exception {
        MapTestSupport.unbind(imei);
    }

    private <T extends Activity> T open(Class<T> type, String watch) throws Exception {
        imei = watch;
        ObjectEntity.Contact contact = MapTestSupport.signInWithWatch(watch);
        Http.bindUid();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        intent.putExtra("contact", contact);
        T aty = Robolectric.buildActivity(type, intent).setup().get();
        // Step 0 runs only tasks already due, so this waits for the replies that close the dialog
        // without moving the clock.
        runUntil(0, () -> !ShadowDialog.getLatestDialog().isShowing());
        return aty;
    }

    /** Runs the main looper, the clock moving by step ms a turn, until the condition holds. */
    private static void runUntil(long step, MapTestSupport.Condition condition) throws InterruptedException {
        // The deadline is 10000 ms of wall time, not looper time. Each turn sleeps 20 ms so work
        // on other threads can post back. With a step of 100, a task delayed by two seconds
        // becomes due after twenty turns.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.met()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            Thread.sleep(20);
        }
    }

    @Test
    public void stepsShowTodayInTheRingTheDaysInTheChartAndTheDayBefore() throws Exception {
        StepAty aty = open(StepAty.class, "863000000000001");
        StepCircleProgressView ring = (StepCircleProgressView) aty.findViewById(R.id.step_progress_view);
        assertEquals("4200", ring.getContentText());
        // Progress is the count's share of 5000, scaled to the ring's max in integer arithmetic:
        // with a max of 100 that is 4200 * 100 / 5000 = 84.
        assertEquals(4200 * ring.getMax() / 5000, ring.getProgress());
        assertEquals(3, ((LineChart) aty.findViewById(R.id.chart)).getData().getEntryCount());

        // One day back shows 6100 and enables next. Going forward again returns to 4200, and next
        // is disabled again on the day the screen started at.
        aty.findViewById(R.id.step_prev_day).performClick();
        assertEquals("6100", ring.getContentText());
        assertTrue(aty.findViewById(R.id.step_next_day).isEnabled());
        aty.findViewById(R.id.step_next_day).performClick();
        assertEquals("4200", ring.getContentText());
        assertFalse(aty.findViewById(R.id.step_next_day).isEnabled());
    }

    @Test
    public void stepsReloadWhenTheWatchRepliesToGetStep() throws Exception {
        open(StepAty.class, "863000000000001");
        // the watch's getstep feedback arrives through push; two seconds later the steps reload
        final int[] loads = {0};
        // Counts each time the same dialog is shown again; the reload shows it, so a single count
        // means the reload happened.
        ShadowDialog.getLatestDialog().setOnShowListener(dialog -> loads[0]++);
        // Advancing 100 ms per turn lets the clock pass the two-second delay well within the 10000
        // ms deadline.
        runUntil(100, () -> loads[0] > 0);
    }

    @Test
    public void heartRateShowsTheLatestValueAndTheChart() throws Exception {
        HeartrateAty aty = open(HeartrateAty.class, "863000000000001");
        assertEquals("78", ((TextView) aty.findViewById(R.id.value_text)).getText().toString());
        assertEquals(1, ((LineChart) aty.findViewById(R.id.chart)).getData().getEntryCount());
    }

    @Test
    public void bloodPressureShowsTheLatestValueAndTheChart() throws Exception {
        BloodPressAty aty = open(BloodPressAty.class, "863000000000001");
        assertEquals("118/76", ((TextView) aty.findViewById(R.id.systolic)).getText().toString());
        assertEquals(2, ((LineChart) aty.findViewById(R.id.bpm_chart)).getData().getDataSetCount());
    }

    @Test
    public void aWatchWithoutValuesShowsNoData() throws Exception {
        // This IMEI has no stored values, so the text stays empty and the chart holds no data.
        HeartrateAty aty = open(HeartrateAty.class, "863000000000003");
        assertEquals("", ((TextView) aty.findViewById(R.id.value_text)).getText().toString());
        assertTrue(((LineChart) aty.findViewById(R.id.chart)).isEmpty());
    }
}
