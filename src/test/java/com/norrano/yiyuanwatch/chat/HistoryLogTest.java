package com.norrano.yiyuanwatch.chat;

import static com.norrano.yiyuanwatch.chat.ChatTestSupport.signIn;
import static com.norrano.yiyuanwatch.map.MapTestSupport.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuanwatch.aty.HistoryCallAty;
import com.norrano.yiyuanwatch.aty.HistorySmsAty;
import com.norrano.yiyuanwatch.map.MapTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The watch's call and SMS logs as the server stand-in holds them. */
@RunWith(RobolectricTestRunner.class)
public class HistoryLogTest {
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
                list.measure(0, 0);
                list.layout(0, 0, 480, 800);
                return list.getChildCount() == 1 && firstRow.equals(((TextView) list.getChildAt(0)
                        .findViewById(firstRowId(screen))).getText().toString());
            }
        });
    }

    private static int firstRowId(Class<? extends Activity> screen) {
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
}
