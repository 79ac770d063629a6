/*
 * Drives the chat tests against the test server: signIn and newMember register users through
 * FunctionTestSupport and bind them to a watch, and each phone is remembered in users so that
 * leave can log each one in again and unbind every given watch. openChat builds ChatAty through
 * Robolectric and keeps its controller in shown, and startService keeps the service controller in
 * service. leave closes both before unbinding, so one test's screen and service never carry into
 * the next. send, row and http then act on the open chat or on the server directly.
 */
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
import com.norrano.yiyuanwatch.bean.Message;
import com.norrano.yiyuanwatch.function.FunctionTestSupport;
import com.norrano.yiyuanwatch.service.YiyuanService;
import com.norrano.yiyuanwatch.map.MapTestSupport;
import com.norrano.yiyuanwatch.util.PrefsHelper;

import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/** A user signed in with a watch bound, and the chat screen as the app opens it. */
public class ChatTestSupport {
    /**
     * Phones of every user made by signIn or newMember since the last leave; it is static, so it
     * spans tests in one JVM until leave clears it.
     */
    private static final List<String> users = new ArrayList<>();

    /** A new user, logged in, with imei bound; "__userimei" is the user's own entry of the reload. */
    static ObjectEntity.Contact signIn(String imei) throws Exception {
        users.add(FunctionTestSupport.newUser());
        FunctionTestSupport.bind(imei);
        // bind has already stored the list; reloading once more also writes __userimei from it.
        return reload(imei);
    }

    /** The list reloaded for the logged-in user, kept as the app keeps it; the watch imei. */
    static ObjectEntity.Contact reload(String imei) throws Exception {
        ObjectEntity.Contact watch = FunctionTestSupport.reload(imei);
        PrefsHelper prefs = PrefsHelper.getInstance(RuntimeEnvironment.getApplication());
        // FunctionTestSupport.reload wrote __objects just above, so this parses to the list just
        // fetched rather than falling back to the empty default.
        ObjectEntity objects = new Gson().fromJson(prefs.getString("__objects", ""), ObjectEntity.class);
        prefs.putString("__userimei", objects.getObjectlist().get(0).getImei());
        return watch;
    }

    /** A new user, logged in, with imei bound. */
    static String newMember(String imei) throws Exception {
        String phone = FunctionTestSupport.newUser();
        users.add(phone);
        FunctionTestSupport.bind(imei);
        return phone;
    }

    /** Every user these tests made leaves the watch again (other tests want it free). */
    static void leave(String... imeis) throws Exception {
        // Closing the chat and the service first leaves nothing from this test running into the
        // next one.
        closeChat();
        stopService();
        // A user must be logged in to unbind, so the session ends on the last user of the list;
        // every imei is passed to unbind for every user, even one that user never bound.
        for (String phone : users) {
            FunctionTestSupport.login(phone);
            for (String imei : imeis) {
                MapTestSupport.unbind(imei);
            }
        }
        users.clear();
    }

    /**
     * Controller of the chat opened last; closeChat only ends it while its activity is not yet
     * destroyed, so a second call does nothing.
     */
    private static ActivityController<ChatAty> shown;

    /** The user leaves the chat screen opened last. */
    static void closeChat() {
        if (shown != null && !shown.get().isDestroyed()) {
            shown.pause().stop().destroy();
        }
    }

    /** Opens the chat and waits until its first fetch from the server has been handled. */
    static ChatAty openChat(ObjectEntity.Contact watch, String conversation) throws InterruptedException {
        final PrefsHelper prefs = PrefsHelper.getInstance(RuntimeEnvironment.getApplication());
        // Zeroing __local_time first means the wait below only passes once the chat writes a
        // positive value after this open; a time left by an earlier test would otherwise end the
        // wait at once.
        prefs.put("__local_time", 0L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatAty.class);
        intent.putExtra("contact", watch);
        intent.putExtra("conversation", conversation);
        // setup takes the activity through create, start and resume to visible, as when the app
        // opens it.
        shown = Robolectric.buildActivity(ChatAty.class, intent).setup();
        ChatAty chat = shown.get();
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
        // An exact 1080 by 100000 pixel size gives the list room to lay out every row, since a
        // RecyclerView only makes child views for rows that fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = list.getChildAt(i).findViewById(R.id.text);
            // Only visible text views count, so a row whose text view is hidden never matches,
            // even when its text is equal.
            if (shown.getVisibility() == View.VISIBLE && text.equals(shown.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Starts the app's background service as the splash screen does. */
    public static void startService() {
        // create runs onCreate only; onStartCommand is not called.
        service = Robolectric.buildService(YiyuanService.class).create();
    }

    private static ServiceController<YiyuanService> service;

    /** Ends the service (it would stay subscribed to EventBus into the next test). */
    public static void stopService() {
        if (service != null) {
            service.destroy();
            // Clearing the field makes a second stopService, as leave may bring, do nothing.
            service = null;
        }
    }

    /** Sends a request to the server stand-in as another phone or the watch would; the reply text. */
    public static String http(String method, String url, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            // setDoOutput must come before getOutputStream; with a null body no output is opened
            // and the request goes without a body.
            c.setDoOutput(true);
            c.getOutputStream().write(body.getBytes("UTF-8"));
        }
        // The \A delimiter matches only at the start of input, so the whole reply is read as one
        // token, and an empty reply has no token and gives "". A status of 400 or above makes
        // getInputStream throw, so such replies reach the caller as an IOException.
        Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
        String reply = in.hasNext() ? in.next() : "";
        c.disconnect();
        return reply;
    }

    /** Types and sends a text, and waits until it is stored as sent. */
    static void send(ChatAty chat, final String text) throws InterruptedException {
        ((TextView) chat.findViewById(R.id.input_edit_text)).setText(text);
        chat.findViewById(R.id.send_button).performClick();
        MapTestSupport.waitFor(new MapTestSupport.Condition() {
            public boolean met() {
                // Exactly one row with this content and msgid "0" must exist, so a test that sends
                // the same text twice would face a count of two and never pass.
                return DataSupport.where("content = ? and msgid = ?", text, "0").count(Message.class) == 1;
            }
        });
    }
}
