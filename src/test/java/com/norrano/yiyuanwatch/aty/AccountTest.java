package com.norrano.yiyuanwatch.aty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.EmptyEntity;
import com.norrano.yiyuansdk.server.app.net.Http;
import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuanwatch.function.FunctionTestSupport;
import com.norrano.yiyuanwatch.util.ErrorMessages;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;
import java.util.Scanner;
import java.util.concurrent.Callable;

/** The account jobs from the launcher on, against the server stand-in on 127.0.0.1:18081. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private static final String SERVER = "http://127.0.0.1:18081/";
    /**
     * This is a fresh 11-digit number per test instance. nextInt gives 0..89999999, shifted to
     * 10000000..99999999; for example, 5 gives "13910000005".
     */
    private final String number = "139" + (10000000 + new Random().nextInt(90000000));

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the update check reports this build's version, so the splash screen goes on to log in
        HttpURLConnection update = (HttpURLConnection) new URL(SERVER + "debug/update?version=1").openConnection();
        update.setRequestMethod("POST");
        assertEquals(200, update.getResponseCode());
    }

    @Test
    public void registerThenLogInLandsOnMain() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashAty.class).setup().get();
        // The splash screen starts LoginAty by itself once the update check passes.
        LoginAty login = start(splash, LoginAty.class);
        login.findViewById(R.id.register).performClick();
        final RegisterAty register = start(login, RegisterAty.class);
        type(register, R.id.phone, number);
        type(register, R.id.password, "secret1");
        register.findViewById(R.id.register_button).performClick();
        // Registering is done when RegisterAty finishes itself. Only then does the original login
        // screen, still alive, log in.
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return register.isFinishing(); }
        });
        logIn(login, "secret1");
        start(login, MainAty.class);
    }

    @Test
    public void wrongPasswordShowsTheReason() throws Exception {
        // The account is created straight through Http, so the test can start on the login screen.
        registerAccount("secret1");
        LoginAty login = Robolectric.buildActivity(LoginAty.class).setup().get();
        logIn(login, "wrong-1");
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return ShadowToast.getTextOfLatestToast() != null; }
        });
        // The toast must show ErrorMessages' text for the server's reason, and the login screen
        // must stay open.
        assertEquals(ErrorMessages.getErrorMessage(login, "user or password wrong"), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void forgottenPasswordIsResetThroughCaptchaAndSms() throws Exception {
        registerAccount("secret1");
        LoginAty login = Robolectric.buildActivity(LoginAty.class).setup().get();
        login.findViewById(R.id.forgot_password).performClick();
        final ForgotPwdAty forgot = start(login, ForgotPwdAty.class);
        // captchaId is filled in asynchronously after the screen loads, and the captcha answer
        // can't be fetched without it.
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return forgot.captchaId != null; }
        });
        type(forgot, R.id.phoneEdit, number);
        // The debug endpoint returns the captcha text for that id, and the test types it in as the
        // code.
        type(forgot, R.id.codeEdit, get("debug/captcha?id=" + forgot.captchaId));
        forgot.findViewById(R.id.submitButton).performClick();
        final SetPwdAty setPwd = start(forgot, SetPwdAty.class);
        // %2B86 is the URL encoding of "+86". A non-empty reply shows that submitting the form
        // sent an SMS code.
        assertFalse("no SMS code sent", get("debug/smscode?phone=%2B86" + number).isEmpty());
        type(setPwd, R.id.new_pwd, "secret2");
        type(setPwd, R.id.confirm_pwd, "secret2");
        setPwd.findViewById(R.id.btn_submit).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return setPwd.isFinishing(); }
        });
        // Robolectric does not deliver results between activities by itself. SetPwdAty's result
        // code is passed to ForgotPwdAty, which is expected to finish on it.
        shadowOf(forgot).receiveResult(setPwd.getIntent(), shadowOf(setPwd).getResultCode(), null);
        assertTrue(forgot.isFinishing());
        logIn(login, "secret2");
        start(login, MainAty.class);
    }

    @Test
    public void anEmptySmsReplyOnlyClosesTheWait() {
        ForgotPwdAty forgot = Robolectric.buildActivity(ForgotPwdAty.class).setup().get();
        // A null reply must only close the progress dialog, without starting anything or throwing.
        new ForgotPwdCheckCallback(forgot).onSuccess(null);
        assertFalse(forgot.progressDialog.isShowing());
    }

    @Test
    public void aPickedRegionLogsInTheAccountOfTheDefaultRegion() throws Exception {
        registerAccount("secret1");
        LoginAty login = Robolectric.buildActivity(LoginAty.class).setup().get();
        assertEquals("China +86", ((TextView) login.findViewById(R.id.region)).getText().toString());
        login.findViewById(R.id.layout_region_select).performClick();
        RegionSelectAty regions = start(login, RegionSelectAty.class);
        FunctionTestSupport.row((RecyclerView) regions.findViewById(R.id.recyclerview), R.id.code_name, "China")
                .performClick();
        // The picked region goes back to the login screen by hand, with the result intent
        // RegionSelectAty set.
        shadowOf(login).receiveResult(regions.getIntent(), shadowOf(regions).getResultCode(),
                shadowOf(regions).getResultIntent());
        assertEquals("China +86", ((TextView) login.findViewById(R.id.region)).getText().toString());
        logIn(login, "secret1");
        start(login, MainAty.class);
    }

    private void registerAccount(String password) throws Exception {
        final EmptyEntity[] reply = new EmptyEntity[1];
        // The account is registered as "+86" plus the number. The test expects a login with the
        // default China +86 region to find it.
        Http.register("+86" + number, "+86", password, "", new AppCallback<EmptyEntity>() {
            public void onSuccess(EmptyEntity entity) { reply[0] = entity; }
            public void onFailure(Throwable e) { }
        });
        // No reply is ever set on failure, so a failed register ends in waitFor's timeout.
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return reply[0] != null; }
        });
        assertEquals("0", reply[0].getResult());
    }

    private void logIn(LoginAty login, String password) {
        type(login, R.id.phone, number);
        type(login, R.id.password, password);
        login.findViewById(R.id.login).performClick();
    }

    /** Waits for the screen that `from` starts, checks its class and creates it as the system would. */
    static <T extends Activity> T start(final Activity from, Class<T> type) throws Exception {
        // peek leaves the intent in place; getNextStartedActivity then consumes it, so the next
        // start() call sees only later screens.
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return shadowOf(from).peekNextStartedActivity() != null; }
        });
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails if the screen started is not the one expected.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The condition is polled for up to 10 s, and the main looper is idled between checks so
     * posted callbacks run. A condition already true returns at once.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String get(String path) throws Exception {
        try (InputStream in = new URL(SERVER + path).openStream()) {
            // The \A delimiter reads the whole body as one token. An empty body returns "".
            Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
            return scanner.hasNext() ? scanner.next() : "";
        }
    }
}
