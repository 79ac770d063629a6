/*
 * Opens the watch's call and SMS log screens for a freshly signed-in user and checks them against
 * the test server. Watch 863000000000001 must list exactly one row in each log, and watch
 * 863000000000004 must show the matching empty-log toast. listsLog and opensEmptyLog share one
 * flow for both screens, with firstRowId choosing which text view holds a row's first text. A last
 * test checks that a dialog the SMS screen showed is not shown again after the screen is
 * destroyed.
 */
package com.norrano.yiyuanwatch.chat;

import static com.norrano.yiyuanwatch.chat.ChatTestSupport.signIn;
import static com.norrano.yiyuanwatch.map.MapTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuanwatch.aty.HistoryCallAty;
import com.norrano.yiyuanwatch.aty.HistorySmsAty;
import com.norrano.yiyuanwatch.event.DataHolder;
import com.norrano.yiyuanwatch.map.MapTestSupport;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

/** The watch's call and SMS logs as the server stand-in holds them. */
@RunWith(RobolectricTestRunner.class)
public class HistoryLogTest {
    /**
     * Both imeis are passed because each test binds one of them, and leave makes every user made
     * here unbind both.
     */
    @After
    public void leaveTheWatch() throws Exception {
        ChatTestSupport.leave("863000000000004", "863000000000001");
    }


    private void opensEmptyLog(Class<? extends Activity> screen, final int emptyText) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("contact", signIn("863000000000004"));
        Robolectric.buildActivity(screen, intent).setup();
        waitFor(new MapTestSupport.Condition() {
            public boolean met() {
                // Passes once any toast with this string has been shown; it does not check that no
                // rows appeared.
                return ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(emptyText));
            }
        });
    }

    /** Watch 001's logs, as the server stand-in holds them, are listed row by row. */
    private void listsLog(Class<? extends Activity> screen, final String firstRow) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("contact", signIn("863000000000001"));
        final Activity log = Robolectric.buildActivity(screen, intent).setup().get();
        waitFor(new MapTestSupport.Condition() {
            public boolean met() {
                RecyclerView list = (RecyclerView) log.findViewById(R.id.recyclerView);
                // measure(0, 0) passes unspecified specs, then layout fixes a 480 by 800 box so
                // the list creates rows for that height.
                list.measure(0, 0);
                list.layout(0, 0, 480, 800);
                // Exactly one row is required, so an extra entry or a row whose text is not yet
                // bound keeps the wait going.
                return list.getChildCount() == 1 && firstRow.equals(((TextView) list.getChildAt(0)
                        .findViewById(firstRowId(screen))).getText().toString());
            }
        });
    }

    private static int firstRowId(Class<? extends Activity> screen) {
        // Call rows carry their first text in position_name, SMS rows in content.
        return screen == HistoryCallAty.class ? R.id.position_name : R.id.content;
    }

    @Test
    public void callLogListsWhatTheServerHolds() throws Exception {
        listsLog(HistoryCallAty.class, "Mum(13700000001)");
    }

    @Test
    public void smsLogListsWhatTheServerHolds() throws Exception {
        listsLog(HistorySmsAty.class, "Have a nice day");
    }

    @Test
    public void emptyCallLogSaysSo() throws Exception {
        opensEmptyLog(HistoryCallAty.class, R.string.not_found_call_history);
    }

    @Test
    public void emptySmsLogSaysSo() throws Exception {
        opensEmptyLog(HistorySmsAty.class, R.string.not_found_sms_history);
    }

    @Test
    public void smsLogClosedBeforeItsRefreshStaysClosed() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistorySmsAty.class);
        intent.putExtra("contact", signIn("863000000000004"));
        ActivityController<HistorySmsAty> log = Robolectric.buildActivity(HistorySmsAty.class, intent).setup();
        Bundle fee = new Bundle();
        fee.putString("sender", "863000000000004");
        fee.putString("status", "0");
        // An event of kind 105 for this watch with status "0" is posted while the screen is open;
        // the latest dialog right after the post is the one watched.
        EventBus.getDefault().post(new DataHolder(105, fee));
        Dialog wait = ShadowDialog.getLatestDialog();
        // This counts how often that dialog has been shown so far. Idling 16 seconds after destroy
        // runs every delayed main-looper task due by then, and the count must not grow.
        int shown = Collections.frequency(ShadowDialog.getShownDialogs(), wait);
        log.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals(shown, Collections.frequency(ShadowDialog.getShownDialogs(), wait));
    }
}
