/*
 * Tests the recharge screen and the WeChat pay round trip against the local server. setUp makes
 * the WeChat open SDK find WeChat installed by registering a package with the signature the SDK
 * holds and its pay-entry metadata. It then signs in with a bound watch and waits for ToPayAty to
 * load its pay types. order() picks the first type and pays, returning the intent the SDK sent
 * toward WeChat's package. weChatAnswers delivers a PayResp back through the SDK's message channel
 * to WXPayEntryActivity, whose result dialog awaitResultMessage reads. The paid and unpaid cases
 * differ only in whether the order is marked paid on the server before the answer arrives.
 */
package com.norrano.yiyuanwatch.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuanwatch.aty.ToPayAty;
import com.norrano.yiyuanwatch.map.MapTestSupport;
import com.norrano.yiyuanwatch.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

/** Recharge: pay types from the stand-in, the order handed to the real WeChat SDK, and its result screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayTest {
    private static final String IMEI = "863000000000003";
    private final Application app = RuntimeEnvironment.getApplication();
    private ToPayAty toPay;

    @Before
    public void setUp() throws Exception {
        // WeChat as the SDK expects to find it: its signing certificate and its pay entry
        Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        // The private signature field is read by reflection, so the registered package carries
        // exactly the certificate the SDK compares against.
        cert.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature((String) cert.get(null))};
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        weChat.applicationInfo.metaData = new Bundle();
        // Metadata the SDK looks up on the package; the class it names is never run, because
        // started activities are only recorded.
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayEntry");
        // Registers the package so that package-manager lookups by the SDK find it.
        shadowOf(app.getPackageManager()).installPackage(weChat);

        Intent intent = new Intent(app, ToPayAty.class);
        // Sign-in happens after the package is installed; the contact goes to ToPayAty as the
        // "contact" extra.
        intent.putExtra("contact", MapTestSupport.signInWithWatch(IMEI));
        toPay = Robolectric.buildActivity(ToPayAty.class, intent).setup().get();
        final RadioGroup group = (RadioGroup) toPay.findViewById(R.id.pay_type_group);
        // Pay types are fetched asynchronously, so setUp waits until at least one radio button
        // exists.
        MapTestSupport.waitFor(new MapTestSupport.Condition() {
            public boolean met() {
                return group.getChildCount() > 0;
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        MapTestSupport.unbind(IMEI);
    }

    @Test
    public void listsThePayTypes() {
        RadioGroup group = (RadioGroup) toPay.findViewById(R.id.pay_type_group);
        // The server offers two pay types, listed in its order, each shown as amount, dashes and
        // description.
        assertEquals(2, group.getChildCount());
        assertEquals("10——VoIP 30 days", ((RadioButton) group.getChildAt(0)).getText().toString());
        assertEquals("100——VoIP 365 days", ((RadioButton) group.getChildAt(1)).getText().toString());
    }

    @Test
    public void orderReachesWeChat() throws Exception {
        Bundle req = order().getExtras();
        // The prepay id is "prepay" followed by the order id kept in WXPayEntryActivity.orderId;
        // the keys are those the SDK uses to store a PayReq in the bundle.
        assertEquals("prepay" + WXPayEntryActivity.orderId, req.getString("_wxapi_payreq_prepayid"));
        assertEquals("stubappid", req.getString("_wxapi_payreq_appid"));
        assertEquals("stubpartner", req.getString("_wxapi_payreq_partnerid"));
        assertEquals("Sign=WXPay", req.getString("_wxapi_payreq_packagevalue"));
        // ToPayAty finishes once the order has gone to WeChat.
        assertTrue(toPay.isFinishing());
    }

    @Test
    public void cancelledPaymentSaysSo() throws Exception {
        order();
        // -2 is the SDK's user-cancelled code.
        ActivityController<WXPayEntryActivity> result = weChatAnswers(-2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The cancel dialog's message text must match this string exactly.
        assertEquals("已经取消支付", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((android.support.v7.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted, after which the entry activity is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(result.get().isFinishing());
    }

    @Test
    public void unpaidOrderIsReportedAfterTenQueries() throws Exception {
        order();
        // uptimeMillis follows Robolectric's clock, which idleFor advances, so the difference
        // measures simulated time, not wall time.
        long start = SystemClock.uptimeMillis();
        weChatAnswers(0);
        assertEquals("支付出错", awaitResultMessage());
        // Ten queries spaced 3 s apart span at least 9 × 3 s = 27000 ms.
        assertTrue(SystemClock.uptimeMillis() - start >= 27000);
    }

    @Test
    public void paidOrderIsReported() throws Exception {
        order();
        // Marks the order paid through the debug endpoint before WeChat answers, so the polls that
        // follow find it paid.
        HttpURLConnection c = (HttpURLConnection) new URL(MapTestSupport.SERVER + "debug/paid?oid=" + WXPayEntryActivity.orderId).openConnection();
        c.setRequestMethod("POST");
        assertEquals(200, c.getResponseCode());
        weChatAnswers(0);
        assertEquals("支付成功", awaitResultMessage());
    }

    /** Picks the first pay type and pays; returns what the SDK sent to WeChat. */
    private Intent order() throws Exception {
        ((RadioButton) ((RadioGroup) toPay.findViewById(R.id.pay_type_group)).getChildAt(0)).setChecked(true);
        // The first radio button was checked just before, so the first pay type is ordered.
        toPay.findViewById(R.id.pay).performClick();
        final Intent[] sent = new Intent[1];
        // Each round takes one recorded start and discards it unless it targets the com.tencent.mm
        // package.
        MapTestSupport.waitFor(new MapTestSupport.Condition() {
            public boolean met() {
                sent[0] = shadowOf(app).getNextStartedActivity();
                return sent[0] != null && "com.tencent.mm".equals(sent[0].getComponent().getPackageName());
            }
        });
        return sent[0];
    }

    /** WeChat answers the pay request through the SDK's channel to the app's pay entry. */
    private ActivityController<WXPayEntryActivity> weChatAnswers(int errCode) {
        // The response is written into a bundle the way the SDK serialises it, and
        // MMessageActV2.send starts the target activity, which Robolectric records.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "pay";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        MMessageActV2.send(app, args);
        // The recorded intent gets the wx_token_key extra before the entry activity is created
        // from it.
        Intent intent = shadowOf(app).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        return Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup();
    }

    /** Runs the 3 s polls on the main looper until the result dialog shows; returns its message. */
    private static String awaitResultMessage() throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // Each round advances the main looper's clock by 3 s, so each round can release the
            // next poll; the 20 s bound is wall time, not simulated time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            // Returns only once the latest dialog shows a non-empty message.
            if (message != null && message.getText().length() > 0 && ShadowDialog.getLatestDialog().isShowing()) {
                return message.getText().toString();
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no result");
    }
}
