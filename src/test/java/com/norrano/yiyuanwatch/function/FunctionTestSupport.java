/*
 * Helpers shared by the function and chat tests. They register and log in users, bind and unbind
 * watches through the SDK's Http calls, and keep the reloaded list in prefs under __objects as the
 * app does. Every server call waits on a MapTestSupport.Result via await and asserts a result of
 * "0", so a refused call fails the test at once. The rest open screens with a watch in the
 * "contact" extra, follow the screen a click started, hand results back, and lay lists out tall
 * enough to read every row. Only one user is logged in at a time, so callers log users in again
 * before acting as them.
 */
package com.norrano.yiyuanwatch.function;

import static com.norrano.yiyuanwatch.map.MapTestSupport.await;
import static com.norrano.yiyuanwatch.map.MapTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norrano.yiyuansdk.push.PushInterface;
import com.norrano.yiyuansdk.server.app.Interface;
import com.norrano.yiyuansdk.server.app.entity.EmptyEntity;
import com.norrano.yiyuansdk.server.app.entity.ObjectEntity;
import com.norrano.yiyuansdk.server.app.net.Http;
import com.norrano.yiyuanwatch.map.MapTestSupport;
import com.norrano.yiyuanwatch.util.PrefsHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Users of the app against the server stand-in, and the watch screens as the app opens them. */
public class FunctionTestSupport {
    /** Registers a new user as the register screen does (region + number) and logs in; returns the phone. */
    public static String newUser() throws Exception {
        // init runs for every new user so the SDK points at the test server even on the first call
        // of a run.
        Interface.init(RuntimeEnvironment.getApplication(), MapTestSupport.SERVER);
        // The remainder ranges from 0 to 99999999, and adding 100000000 gives a nine-digit block:
        // a nanoTime ending in 12345678 gives +8613112345678. Two users in one run clash only if
        // their nanoTime values agree in the last eight digits.
        String phone = "+86" + "13" + (System.nanoTime() % 100000000L + 100000000L);
        MapTestSupport.Result<EmptyEntity> done = new MapTestSupport.Result<>();
        Http.register(phone, "+86", "secret1", "", done);
        // A result other than "0" fails the test before login is tried.
        assertEquals("0", await(done).getResult());
        login(phone);
        return phone;
    }

    public static void login(String phone) throws Exception {
        MapTestSupport.Result<EmptyEntity> done = new MapTestSupport.Result<>();
        // Every user shares the password given at register; the session switches to this phone for
        // the calls that follow.
        Http.login(phone, "secret1", "cn", done);
        assertEquals("0", await(done).getResult());
    }

    /** Binds imei to the logged-in user, reloads the list as the app keeps it and returns the watch. */
    public static ObjectEntity.Contact bind(String imei) throws Exception {
        MapTestSupport.Result<EmptyEntity> done = new MapTestSupport.Result<>();
        Http.bind(imei, "Kid", "", "", "", "", "", "dad", done);
        assertEquals("0", await(done).getResult());
        // The returned watch is reload's result, so it is null when the list has no entry for
        // imei.
        return reload(imei);
    }

    /**
     * Binds the first of these watches (any of the stand-in's four by default) that has no other user
     * yet, so that this user is its admin (other tests bind them for a while too).
     */
    public static ObjectEntity.Contact bindAsAdmin(String... imeis) throws Exception {
        if (imeis.length == 0) {
            imeis = new String[]{"863000000000001", "863000000000004", "863000000000002", "863000000000003"};
        }
        // Rounds go on for 20 seconds of wall time; each round tries every imei, then waits a
        // second.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            for (String imei : imeis) {
                ObjectEntity.Contact watch = bind(imei);
                // main "1" marks this user as admin; otherwise the watch already has another user,
                // so this user unbinds at once and tries the next.
                if ("1".equals(watch.getMain())) {
                    return watch;
                }
                MapTestSupport.unbind(imei);
            }
            Thread.sleep(1000);
        }
        throw new AssertionError("each of " + java.util.Arrays.toString(imeis)
                + " has an admin left bound by another test or run that did not unbind");
    }

    /** A second user joins the family of the admin's watch; the admin is logged in again. */
    public static String joinSecondMember(String admin, String imei) throws Exception {
        String member = newUser();
        // bind runs as the newly logged-in member.
        bind(imei);
        login(admin);
        return member;
    }

    /** The logged-in admin, then the member, leave the watch again. */
    public static void leave(String member, String imei) throws Exception {
        // The first unbind is for whoever is logged in, the admin when joinSecondMember was used;
        // the member is left logged in afterwards.
        MapTestSupport.unbind(imei);
        login(member);
        MapTestSupport.unbind(imei);
    }

    public static ObjectEntity.Contact reload(String imei) throws Exception {
        MapTestSupport.Result<ObjectEntity> objects = new MapTestSupport.Result<>();
        Http.reload(objects);
        PrefsHelper.getInstance(RuntimeEnvironment.getApplication())
                .putString("__objects", new Gson().toJson(await(objects)));
        for (ObjectEntity.Contact c : objects.value.getObjectlist()) {
            if (imei.equals(c.getImei())) {
                return c;
            }
        }
        // null when no entry has this imei, for example right after an unbind.
        return null;
    }

    /** Binds this app's push connection to the user, as the home screen does, so watch feedback arrives. */
    public static void listenToWatch() throws Exception {
        waitFor(new MapTestSupport.Condition() {
            public boolean met() {
                // bindUid waits for a non-null push token.
                return PushInterface.getToken() != null;
            }
        });
        Interface.bindUid();
        // Half a second is left for the binding before returning.
        Thread.sleep(500);
    }

    public static <T extends Activity> T open(Class<T> screen, ObjectEntity.Contact watch) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("contact", watch);
        // setup runs create, start, resume and visible before the activity is returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen that from started last, run with the intent it was given. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        // peek checks the class without taking the intent, so a wrong screen fails here;
        // getNextStartedActivity then takes it and the screen is built from it.
        Intent intent = shadowOf(from).peekNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** Hands the result of a finished screen back to the one that started it. */
    public static void returnResult(Activity from, Activity started) {
        // The started screen's own intent is passed as the request, so Robolectric can match the
        // result to the startActivityForResult call that made it.
        shadowOf(from).receiveResult(started.getIntent(), shadowOf(started).getResultCode(),
                shadowOf(started).getResultIntent());
    }

    /** The rows a list shows, laid out on a tall screen. */
    public static List<View> rows(RecyclerView list) {
        // A 100000-pixel exact height makes the RecyclerView bind every row rather than only those
        // a phone screen would fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The row whose view with this id shows the text. */
    public static View row(RecyclerView list, int id, String text) {
        for (View row : rows(list)) {
            TextView shown = row.findViewById(id);
            // Rows without the view are skipped, and no match throws rather than returning null.
            if (shown != null && text.equals(shown.getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The texts of the view with this id in each row (rows without it are left out). */
    public static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) {
            TextView text = row.findViewById(id);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }
}
