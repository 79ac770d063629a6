/*
 * Shared helpers for the map and pay tests against the local HTTP server at SERVER. Result adapts
 * the SDK's callbacks: onSuccess stores the reply, onFailure throws, and await polls through
 * waitFor, which drives the main looper between checks, until a value appears. signInWithWatch
 * chains register, login, bind and reload, asserting a "0" result at each step, and saves the
 * reloaded list in prefs under "__objects". unbind undoes the bind, and moveWatch posts a new
 * position to the server's debug endpoint.
 */
package com.norrano.yiyuanwatch.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.norrano.yiyuansdk.server.app.Interface;
import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.EmptyEntity;
import com.norrano.yiyuansdk.server.app.entity.ObjectEntity;
import com.norrano.yiyuansdk.server.app.net.Http;
import com.norrano.yiyuanwatch.util.PrefsHelper;

import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;

/** A new user, logged in against the server stand-in, with one watch bound, as the app keeps it. */
public class MapTestSupport {
    /**
     * Interface.init points the SDK here, and the debug endpoints used by moveWatch and the pay
     * and update tests live on the same host.
     */
    public static final String SERVER = "http://127.0.0.1:18081/";

    public static class Result<T> implements AppCallback<T> {
        /**
         * volatile because the reply may be stored by another thread than the one polling. null
         * means "no reply yet", so a success carrying null data is never seen and ends in a
         * timeout.
         */
        public volatile T value;

        @Override
        public void onFailure(Throwable throwable) {
            // A failure reply becomes an AssertionError raised where the callback runs, instead of
            // being stored.
            throw new AssertionError(throwable);
        }

        @Override
        public void onSuccess(T data) {
            value = data;
        }
    }

    public interface Condition {
        boolean met();
    }

    /** Runs the main looper until the condition holds (replies and worker threads post there). */
    public static void waitFor(Condition condition) throws InterruptedException {
        // The deadline is 20 s of wall-clock time; each round idles the main looper, checks the
        // condition, then sleeps 20 ms so background threads can progress.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.met()) {
                return;
            }
            Thread.sleep(20);
        }
        // Reached only when the deadline passes without the condition ever holding.
        throw new AssertionError("timed out");
    }

    public static <T> T await(final Result<T> result) throws InterruptedException {
        waitFor(() -> result.value != null);
        return result.value;
    }

    /** Registers and logs in a new user, binds imei and stores the reloaded list under "__objects". */
    public static ObjectEntity.Contact signInWithWatch(String imei) throws Exception {
        Interface.init(RuntimeEnvironment.getApplication(), SERVER);
        // "138" followed by nanoTime mod 10^8 plus 10^8, nine digits when nanoTime is
        // non-negative; a remainder of 12345678 gives "138112345678".
        String phone = "138" + (System.nanoTime() % 100000000L + 100000000L);
        Result<EmptyEntity> done = new Result<>();
        Http.register(phone, "+86", "secret1", "", done);
        assertEquals("0", await(done).getResult());
        // Each step gets a fresh Result, because an already filled value would make await return
        // at once.
        done = new Result<>();
        Http.login(phone, "secret1", "cn", done);
        assertEquals("0", await(done).getResult());
        done = new Result<>();
        Http.bind(imei, "Kid", "", "", "", phone, "", "dad", done);
        assertEquals("0", await(done).getResult());
        Result<ObjectEntity> objects = new Result<>();
        // Reload is done after bind, so the returned object list already contains the new watch.
        Http.reload(objects);
        PrefsHelper.getInstance(RuntimeEnvironment.getApplication())
                .putString("__objects", new Gson().toJson(await(objects)));
        // objects.value is already set, because await returned only once it was non-null.
        for (ObjectEntity.Contact c : objects.value.getObjectlist()) {
            if (imei.equals(c.getImei())) {
                return c;
            }
        }
        throw new AssertionError("watch not in the list");
    }

    /**
     * Waits for the reply but does not check its result code.
     */
    public static void unbind(String imei) throws Exception {
        Result<EmptyEntity> done = new Result<>();
        Http.delete(imei, done);
        await(done);
    }

    /** The watch reports a new position (server stand-in debug endpoint). */
    public static void moveWatch(String imei, String x, String y) throws Exception {
        // Parameters are joined into the URL without encoding, so x and y must be plain decimal
        // strings, as TrackTest passes.
        HttpURLConnection c = (HttpURLConnection) new URL(SERVER + "debug/position?imei=" + imei
                + "&x=" + x + "&y=" + y).openConnection();
        c.setRequestMethod("POST");
        assertTrue(c.getResponseCode() == 200);
        c.disconnect();
    }
}
