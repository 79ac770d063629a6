package com.norrano.yiyuansdk.server.app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;
import android.os.Parcel;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norrano.yiyuansdk.push.entity.CommandEntity;
import com.norrano.yiyuansdk.push.entity.PushEntity;
import com.norrano.yiyuansdk.server.app.Interface;
import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.CircleEntity;
import com.norrano.yiyuansdk.server.app.entity.EmptyEntity;
import com.norrano.yiyuansdk.server.app.entity.MsgEntity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.robolectric.Shadows.shadowOf;

/** The SDK's jobs through Http and ApiClient against a local app server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpTest {
    private final List<JsonObject> requests = new CopyOnWriteArrayList<>();
    private volatile String reply;
    private volatile int status = 200;
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/appservice", exchange -> {
            Scanner body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
            requests.add(new Gson().fromJson(body.hasNext() ? body.next() : "{}", JsonObject.class));
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        Interface.init(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        Http.clearData();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    static <T> T await(Result<T> result) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (result.value == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no reply", result.value);
        return result.value;
    }

    static class Result<T> implements AppCallback<T> {
        volatile T value;

        @Override
        public void onFailure(Throwable throwable) {
            throw new AssertionError(throwable);
        }

        @Override
        public void onSuccess(T data) {
            value = data;
        }
    }

    @Test
    public void loginStoresTheSession() throws Exception {
        reply = "{\"result\":\"0\",\"token\":\"tok-9\",\"locurl\":\"http://127.0.0.1/x\"}";
        Result<EmptyEntity> result = new Result<>();
        Http.login("13800000000", "secret", "cn", result);

        assertEquals("0", await(result).getResult());
        JsonObject sent = requests.get(0);
        assertEquals("login", sent.get("m").getAsString());
        assertEquals("13800000000", sent.get("phone").getAsString());
        assertEquals("cn", sent.get("lang").getAsString());
        assertEquals("tok-9", ApiClient.sid);
        PreferencesStore prefs = PreferencesStore.getInstance(Interface.getContext());
        assertEquals("tok-9", prefs.getString("sid", ""));
        assertEquals(sent.get("clientsid").getAsString(), Interface.getClientSid());
    }

    @Test
    public void queryCircleParsesTheFences() throws Exception {
        ApiClient.sid = "s1";
        reply = "{\"result\":\"0\",\"circle\":[{\"id\":\"7\",\"name\":\"home\",\"radius\":\"300\",\"x\":\"114.1\",\"y\":\"22.5\"}]}";
        Result<CircleEntity> result = new Result<>();
        Http.queryCircle("860000000000001", result);

        CircleEntity.Circle circle = await(result).getCircle().get(0);
        assertEquals("home", circle.getName());
        assertEquals("22.5", circle.getY());
        JsonObject sent = requests.get(0);
        assertEquals("querycircle", sent.get("m").getAsString());
        assertEquals("s1", sent.get("sid").getAsString());
        assertEquals("860000000000001", sent.get("imei").getAsString());
    }

    @Test
    public void sendDataToWatchCarriesTheCommand() throws Exception {
        PreferencesStore.getInstance(Interface.getContext()).putString("phone", "13800000000");
        ApiClient.sid = "s1";
        reply = "{\"result\":\"0\"}";
        CommandEntity command = Http.createBaseCommandEntity();
        command.setCmd("reboot");
        PushEntity push = new PushEntity();
        push.setPushtype("command");
        push.setContent(command.toString());
        Result<EmptyEntity> result = new Result<>();
        Http.sendDataToWatch("860000000000001", push.toString(), "normal", result);

        assertEquals("0", await(result).getResult());
        JsonObject sent = requests.get(0);
        assertEquals("senddatatowatch", sent.get("m").getAsString());
        assertEquals("normal", sent.get("level").getAsString());
        PushEntity relayed = new Gson().fromJson(sent.get("data").getAsString(), PushEntity.class);
        JsonObject content = new Gson().fromJson(relayed.getContent(), JsonObject.class);
        assertEquals("reboot", content.get("cmd").getAsString());
        assertEquals("13800000000", content.get("phone").getAsString());
        assertTrue(content.get("hash").getAsString().matches("[0-9a-f]{32}"));
    }

    @Test
    public void failureReplyReachesOnSuccessWithItsReason() throws Exception {
        reply = "{\"result\":\"1\",\"reason\":\"user or password wrong\"}";
        Result<EmptyEntity> result = new Result<>();
        Http.changPwd("old", "new", result);

        EmptyEntity entity = await(result);
        assertEquals("1", entity.getResult());
        assertEquals("user or password wrong", entity.getReason());
        assertEquals("changepwd", requests.get(0).get("m").getAsString());
    }

    /** Counts failures; any success fails the test. */
    static class Failed extends Result<Integer> {
        int failures;
        final int expected;

        Failed(int expected) {
            this.expected = expected;
        }

        @Override
        public void onFailure(Throwable throwable) {
            value = ++failures == expected ? failures : null;
        }

        @Override
        public void onSuccess(Integer data) {
            throw new AssertionError("reported as success");
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void errorStatusOrBadBodyReachesOnFailure() throws Exception {
        PreferencesStore.getInstance(Interface.getContext()).putString("phone", "13800000000");
        String[] replies = {"500 ", "200 oops", "200 {\"result\":\"1\",\"reason\":\"user or password wrong\"}"};
        for (String bad : replies) {
            status = Integer.parseInt(bad.substring(0, 3));
            reply = bad.substring(4);
            boolean parsed = reply.startsWith("{");
            Failed failed = new Failed(parsed ? 1 : 9);
            Result f = failed;
            // a logged-out position report logs in first, then reports
            Http.sendPositionInfo(22.5, 114.1, 80, 5f, 0, "", 0, 0, f);
            if (!parsed) {
                Http.checkImei("860000000000001", f);
                Http.immsgConfirm(new ArrayList<String>(), f);
                Http.sendimmsg("860000000000001", "txt", "hi", f);
                Http.sendDataToWatch("860000000000001", "{}", "normal", f);
                Http.getimagecaptcha(f);
                Http.reload(f);
                Http.getVoIPKey("860000000000001", "c1", f);
                if (status == 500) {
                    Http.checkUpdate("http://127.0.0.1/appservice", f);
                } else {
                    Http.getPayType("http://127.0.0.1/appservice", f);
                }
            }
            assertEquals(failed.expected, (int) await(failed));
        }
        ApiClient.sid = "s1";
        status = 500;
        Failed failed = new Failed(1);
        Http.sendPositionInfo(22.5, 114.1, 80, 5f, 0, "", 0, 0, (Result) failed);
        await(failed);
    }

    @Test
    public void queriedAlertKeepsItsNestedDataThroughAParcel() throws Exception {
        reply = "{\"result\":\"0\",\"msglist\":[{\"msgid\":\"5\",\"alarm\":{\"adesc\":\"pills\"},"
                + "\"health\":{\"v1\":\"80\"},\"positon\":{\"x\":\"114.1\"}}]}";
        Result<MsgEntity> result = new Result<>();
        Http.queryMsg("", "0", "1", result);

        Parcel parcel = Parcel.obtain();
        await(result).getMsglist().get(0).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        MsgEntity.Msg msg = MsgEntity.Msg.CREATOR.createFromParcel(parcel);
        assertEquals("5", msg.getMsgid());
        assertEquals("pills", msg.getAlarm().getAdesc());
        assertEquals("80", msg.getHealth().getV1());
        assertEquals("114.1", msg.getPositon().getX());
    }
}
