package com.norrano.yiyuansdk.server.app.net;

import static com.norrano.yiyuansdk.server.app.net.HttpTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.norrano.yiyuansdk.push.PushInterface;
import com.norrano.yiyuansdk.push.entity.CommandEntity;
import com.norrano.yiyuansdk.push.entity.FeedbackEntity;
import com.norrano.yiyuansdk.push.entity.PushEntity;
import com.norrano.yiyuansdk.server.app.Interface;
import com.norrano.yiyuansdk.server.app.entity.DeviceSettingEntity;
import com.norrano.yiyuansdk.server.app.entity.EmptyEntity;
import com.norrano.yiyuansdk.server.app.entity.ObjectEntity;
import com.norrano.yiyuansdk.server.app.net.HttpTest.Result;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The app's own Http calls, through the real ApiClient, against the running server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StandInServerTest {
    /**
     * The trailing slash matters: paths are appended straight onto it, as in SERVER +
     * "appservice".
     */
    static final String SERVER = "http://127.0.0.1:18081/";
    static final String IMEI = "863000000000002";
    private String phone;

    @Before
    public void newUser() throws Exception {
        // The Http calls below go to whatever base Interface.init was given, so it runs first in
        // every test.
        Interface.init(RuntimeEnvironment.getApplication(), SERVER);
        Http.clearData();
        // This gives a new number per test, so register never meets an existing account. For
        // example, a nanoTime of 123456789012 keeps 56789012 and gives "8613956789012"; a small
        // remainder gives fewer digits.
        phone = "86139" + (System.nanoTime() % 100000000L);
        Result<EmptyEntity> registered = new Result<>();
        Http.register(phone, "86", "secret1", "", registered);
        // "0" is the success result code; every assertion on a call's result checks for it.
        assertEquals("0", await(registered).getResult());
    }

    @After
    public void unbind() throws Exception {
        // Removal is only tried when a login has left a session id.
        if (ApiClient.sid != null && ApiClient.sid.length() > 0) {
            Result<EmptyEntity> removed = new Result<>();
            Http.delete(IMEI, removed);
            // The reply is awaited but not checked, so tearing down never fails the test.
            await(removed);
        }
    }

    private void logIn() throws Exception {
        Result<EmptyEntity> login = new Result<>();
        Http.login(phone, "secret1", "cn", login);
        assertEquals("0", await(login).getResult());
    }

    @Test
    public void registeredUserLogsInAndAWrongPasswordIsRefused() throws Exception {
        Result<EmptyEntity> wrong = new Result<>();
        Http.login(phone, "nope-nope", "cn", wrong);
        // The wrong password is tried first, so the session id checked below can only come from
        // the correct login.
        assertEquals("user or password wrong", await(wrong).getReason());

        logIn();
        assertTrue(ApiClient.sid.length() > 0);
    }

    @Test
    public void boundWatchAppearsInReload() throws Exception {
        logIn();
        Result<EmptyEntity> bound = new Result<>();
        Http.bind(IMEI, "Tom", "13700000002", "", "", phone, "1", "1", bound);
        assertEquals("0", await(bound).getResult());

        Result<ObjectEntity> reload = new Result<>();
        Http.reload(reload);
        boolean found = false;
        // The |= keeps found true once any contact in the reload list has the bound IMEI.
        for (ObjectEntity.Contact contact : await(reload).getObjectlist()) {
            found |= IMEI.equals(contact.getImei());
        }
        assertTrue(found);
    }

    @Test
    public void deviceSettingIsStoredAndReadBack() throws Exception {
        logIn();
        Result<EmptyEntity> bound = new Result<>();
        Http.bind(IMEI, "Tom", "13700000002", "", "", phone, "1", "1", bound);
        await(bound);
        // The value is compared only as a whole string, so the test does not depend on its format.
        String value = "1,1111100,60,08:00#11:00,0,0";
        Result<EmptyEntity> set = new Result<>();
        Http.setParam(IMEI, "", "caretime", value, set);
        assertEquals("0", await(set).getResult());

        Result<DeviceSettingEntity> query = new Result<>();
        Http.queryDeviceSetting(IMEI, query);
        // The first devicesetting entry must return exactly the string that was sent.
        assertEquals(value, await(query).getDevicesetting().get(0).getCaretime());
    }

    @Test
    public void watchCommandFeedbackComesBackThroughPush() throws Exception {
        logIn();
        Result<EmptyEntity> bound = new Result<>();
        Http.bind(IMEI, "Tom", "13700000002", "", "", phone, "1", "1", bound);
        await(bound);
        // The one-element array gives the lambda a slot it can write the feedback into.
        FeedbackEntity[] feedback = new FeedbackEntity[1];
        PushInterface.setOnFeedbackReceiverListener(f -> feedback[0] = f);
        // The push server address has no trailing slash; the second URL is the app service under
        // SERVER.
        PushInterface.init(RuntimeEnvironment.getApplication(), "http://127.0.0.1:18081", SERVER + "appservice");
        try {
            // This waits up to 10 s for a push token. Idling the main looper each round lets
            // callbacks posted to the main thread run.
            long end = System.currentTimeMillis() + 10000;
            while (PushInterface.getToken() == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // bindUid is called only after a token exists. The short sleep gives it time, because
            // nothing here waits on a result from it.
            Interface.bindUid();
            Thread.sleep(300);

            // The command becomes the string content of a PushEntity of type "command", and that
            // whole entity is sent as text.
            CommandEntity command = Http.createBaseCommandEntity();
            command.setCmd("playvoice");
            PushEntity push = new PushEntity();
            push.setPushtype("command");
            push.setContent(command.toString());
            Result<EmptyEntity> sent = new Result<>();
            Http.sendDataToWatch(IMEI, push.toString(), "normal", sent);
            assertEquals("0", await(sent).getResult());

            // This waits up to 15 s for feedback. The listener is reached only when the main
            // looper is idled, as above.
            end = System.currentTimeMillis() + 15000;
            while (feedback[0] == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertNotNull("no feedback", feedback[0]);
            // startsWith accepts a feedback cmd that carries more after "playvoice".
            assertTrue(feedback[0].getCmd().startsWith("playvoice"));
            assertEquals("0", feedback[0].getStatus());
        } finally {
            // exit is in finally, so push is shut down even when an assertion fails.
            PushInterface.exit();
        }
    }
}
