package com.norrano.yiyuanwatch.chat;

import static com.norrano.yiyuanwatch.chat.ChatTestSupport.http;
import static com.norrano.yiyuanwatch.chat.ChatTestSupport.openChat;
import static com.norrano.yiyuanwatch.chat.ChatTestSupport.row;
import static com.norrano.yiyuanwatch.chat.ChatTestSupport.send;
import static com.norrano.yiyuanwatch.chat.ChatTestSupport.signIn;
import static com.norrano.yiyuanwatch.chat.ChatTestSupport.startService;
import static com.norrano.yiyuanwatch.map.MapTestSupport.SERVER;
import static com.norrano.yiyuanwatch.map.MapTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norrano.yiyuansdk.server.app.entity.EmptyEntity;
import com.norrano.yiyuansdk.server.app.entity.ObjectEntity;
import com.norrano.yiyuansdk.server.app.net.Http;
import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuanwatch.app.App;
import com.norrano.yiyuanwatch.aty.ChatAty;
import com.norrano.yiyuanwatch.aty.FunctionAty;
import com.norrano.yiyuanwatch.bean.Message;
import com.norrano.yiyuanwatch.function.FunctionTestSupport;
import com.norrano.yiyuanwatch.map.MapTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.litepal.tablemanager.Connector;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Chat messages that reach this phone through push, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatPushTest {
    @After
    public void leaveTheWatches() throws Exception {
        ChatTestSupport.leave(IMEI, "863000000000005");
    }

    private static final String IMEI = "863000000000003";

    @Test
    public void sentTextReachesTheOtherAccountWithNotice() throws Exception {
        final String imei = "863000000000005";
        startService();
        // the other account, on its own phone: a push connection bound to it
        String other = ChatTestSupport.newMember(imei);
        // push/connect returns a new push channel id, which pushbinduser then ties to the other
        // account.
        String pushId = new JsonParser().parse(http("GET", SERVER + "push/connect", null))
                .getAsJsonObject().get("pushId").getAsString();
        http("POST", SERVER + "appservice", "{\"m\":\"pushbinduser\",\"pushid\":\"" + pushId
                + "\",\"user\":\"" + other + "\",\"oldpushid\":\"\"}");
        // this phone's account sends in the group chat
        ChatAty chat = openChat(signIn(imei), "GROUP");
        // nanoTime keeps the text unique, so searches by content find only this message.
        final String text = "for all " + System.nanoTime();
        send(chat, text);
        ChatTestSupport.closeChat();
        Connector.getDatabase().delete("Message", null, null); // the other phone keeps its own store
        String envelope = null;
        // At most five polls; each entry is an envelope string, picked out by containing the sent
        // text.
        for (int i = 0; i < 5 && envelope == null; i++) {
            JsonArray got = new JsonParser().parse(http("GET", SERVER + "push/poll?id=" + pushId, null)).getAsJsonArray();
            for (int j = 0; j < got.size(); j++) {
                if (got.get(j).getAsString().contains(text)) envelope = got.get(j).getAsString();
            }
        }
        // the same push on the other account's phone: this one, logged in as it, with no screen
        // of the app in front (App keeps that statically: an earlier test's screen may still count)
        App.currentActivity = null;
        FunctionTestSupport.login(other);
        FunctionTestSupport.listenToWatch();
        // The caught envelope is replayed unchanged through the debug endpoint, this time to this
        // phone.
        http("POST", SERVER + "debug/push?imei=" + imei, envelope);
        final NotificationManager notices = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(new MapTestSupport.Condition() {
            public boolean met() {
                return shadowOf(notices).getAllNotifications().size() > 0;
            }
        });
        // Exactly one row must match, so storing the push twice would fail the test.
        assertEquals(1, DataSupport.where("content = ? and isread = ? and msgid <> ?", text, "1", "0")
                .count(Message.class));
        // the watch menu shows it unread on the group chat entry
        final Activity menu = FunctionTestSupport.open(FunctionAty.class, ChatTestSupport.reload(imei));
        waitFor(new MapTestSupport.Condition() {
            public boolean met() {
                TextView count = FunctionTestSupport.row((RecyclerView) menu.findViewById(R.id.recyclerView),
                        R.id.position_name, menu.getString(R.string.menu_group_chat)).findViewById(R.id.unread);
                // The badge must be visible and read exactly 1.
                return count.getVisibility() == View.VISIBLE && "1".equals(count.getText().toString());
            }
        });
    }

    @Test
    public void photoFromTheWatchShowsInTheChat() throws Exception {
        startService();
        ObjectEntity.Contact watch = signIn(IMEI);
        FunctionTestSupport.listenToWatch();
        final ChatAty chat = openChat(watch, "GROUP");
        final String text = "smile " + System.nanoTime();
        send(chat, text);
        // the remote-photo command, then the watch's answer: a picture in the group chat
        Http.setParam(IMEI, "", "photo", "", new MapTestSupport.Result<EmptyEntity>());
        JsonObject photo = new JsonObject();
        photo.addProperty("msgtype", "image");
        photo.addProperty("conversation", "GROUP");
        photo.addProperty("sender", IMEI);
        photo.addProperty("receiver", IMEI);
        // Stamped a minute ahead of now, so it is later than the text just sent.
        photo.addProperty("time", String.valueOf(System.currentTimeMillis() + 60000));
        photo.addProperty("isread", "1");
        photo.addProperty("uri", SERVER + "files/photo.jpg");
        JsonObject envelope = new JsonObject();
        envelope.addProperty("pushtype", "message");
        envelope.addProperty("content", photo.toString());
        // A nanoTime-based msgid keeps each run's push distinct.
        envelope.addProperty("msgid", "p" + System.nanoTime());
        http("POST", SERVER + "debug/push?imei=" + IMEI, envelope.toString());
        waitFor(new MapTestSupport.Condition() {
            public boolean met() {
                RecyclerView list = chat.findViewById(R.id.message_list_view);
                row(chat, text);
                // The photo must end up as the list's last child, with its image view shown.
                View last = list.getChildAt(list.getChildCount() - 1);
                return last.findViewById(R.id.image).getVisibility() == View.VISIBLE;
            }
        });
    }
}
