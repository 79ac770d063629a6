package com.norrano.yiyuanwatch.chat;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norrano.yiyuansdk.server.app.entity.ObjectEntity;
import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuanwatch.aty.ChatAty;
import com.norrano.yiyuanwatch.map.MapTestSupport;
import com.norrano.yiyuanwatch.util.PrefsHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A user signed in with a watch bound, and the chat screen as the app opens it. */
class ChatTestSupport {
    /** Registers, logs in and binds imei; "__userimei" is the user's own entry of the reload. */
    static ObjectEntity.Contact signIn(String imei) throws Exception {
        ObjectEntity.Contact watch = MapTestSupport.signInWithWatch(imei);
        PrefsHelper prefs = PrefsHelper.getInstance(RuntimeEnvironment.getApplication());
        ObjectEntity objects = new Gson().fromJson(prefs.getString("__objects", ""), ObjectEntity.class);
        prefs.putString("__userimei", objects.getObjectlist().get(0).getImei());
        return watch;
    }

    /** Opens the chat and waits until its first fetch from the server has been handled. */
    static ChatAty openChat(ObjectEntity.Contact watch, String conversation) throws InterruptedException {
        final PrefsHelper prefs = PrefsHelper.getInstance(RuntimeEnvironment.getApplication());
        prefs.put("__local_time", 0L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatAty.class);
        intent.putExtra("contact", watch);
        intent.putExtra("conversation", conversation);
        ChatAty chat = Robolectric.buildActivity(ChatAty.class, intent).setup().get();
        MapTestSupport.waitFor(new MapTestSupport.Condition() {
            public boolean met() {
                return prefs.getLong("__local_time", 0L) > 0;
            }
        });
        return chat;
    }

    /** The shown row whose text is the given one, or null. */
    static View row(ChatAty chat, String text) {
        RecyclerView list = chat.findViewById(R.id.message_list_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = list.getChildAt(i).findViewById(R.id.text);
            if (shown.getVisibility() == View.VISIBLE && text.equals(shown.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    static void send(ChatAty chat, String text) {
        ((TextView) chat.findViewById(R.id.input_edit_text)).setText(text);
        chat.findViewById(R.id.send_button).performClick();
    }
}
