package com.norrano.yiyuanwatch.chat;

import static com.norrano.yiyuanwatch.chat.ChatTestSupport.signIn;
import static com.norrano.yiyuanwatch.map.MapTestSupport.waitFor;

import android.app.Activity;
import android.content.Intent;

import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuanwatch.aty.HistoryCallAty;
import com.norrano.yiyuanwatch.aty.HistorySmsAty;
import com.norrano.yiyuanwatch.map.MapTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The watch's call and SMS logs as the server stand-in holds them. */
@RunWith(RobolectricTestRunner.class)
public class HistoryLogTest {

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

    @Test
    public void emptyCallLogSaysSo() throws Exception {
        opensEmptyLog(HistoryCallAty.class, R.string.not_found_call_history);
    }

    @Test
    public void emptySmsLogSaysSo() throws Exception {
        opensEmptyLog(HistorySmsAty.class, R.string.not_found_sms_history);
    }
}
