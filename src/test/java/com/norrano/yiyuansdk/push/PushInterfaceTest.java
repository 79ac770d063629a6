package com.norrano.yiyuansdk.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.Gson;
import com.norrano.yiyuansdk.push.client.PushClient;
import com.norrano.yiyuansdk.push.entity.CommandEntity;
import com.norrano.yiyuansdk.push.entity.PushEntity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/** The push client connects to a local push host and hands a pushed command to the listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushInterfaceTest {
    private static void send(HttpExchange exchange, String text) throws IOException {
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    @Test
    public void pushedCommandReachesTheListener() throws Exception {
        CommandEntity command = new CommandEntity();
        command.setCmd("updatelocation");
        PushEntity push = new PushEntity();
        push.setPushtype("command");
        push.setContent(command.toString());
        push.setMsgid("m1");
        AtomicBoolean delivered = new AtomicBoolean();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/push/connect", exchange -> send(exchange, "{\"pushId\":\"p-1\"}"));
        server.createContext("/push/poll", exchange -> {
            if (exchange.getRequestURI().getQuery().equals("id=p-1") && !delivered.getAndSet(true)) {
                send(exchange, new Gson().toJson(new String[]{push.toString()}));
            } else {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException ignored) {
                }
                send(exchange, "[]");
            }
        });
        server.start();
        CommandEntity[] received = new CommandEntity[1];
        PushInterface.setOnCommandReceiverListener(c -> received[0] = c);
        try {
            PushInterface.init(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + server.getAddress().getPort(), null);
            long end = System.currentTimeMillis() + 10000;
            while (received[0] == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertEquals("updatelocation", received[0].getCmd());
            assertEquals("p-1", PushInterface.getToken());
        } finally {
            PushInterface.exit();
            server.stop(0);
        }
    }

    @Test
    public void tokenCallsWithoutAClientDoNotCrash() throws Exception {
        // as in a process other than the UI one, where init creates no client
        PushInterface.exit();
        Field client = PushClient.class.getDeclaredField("client");
        client.setAccessible(true);
        client.set(null, null);
        assertNull(PushInterface.getToken());
        PushInterface.bindUid("13800000000");
        PushInterface.unBindUid();
    }
}
