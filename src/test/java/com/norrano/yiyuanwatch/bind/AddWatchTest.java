package com.norrano.yiyuanwatch.bind;

import static com.norrano.yiyuanwatch.map.MapTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuanwatch.aty.InputDeviceInfoAty;
import com.norrano.yiyuanwatch.aty.InputImeiAty;
import com.norrano.yiyuanwatch.aty.ScanAty;
import com.norrano.yiyuanwatch.aty.SelectDefaultImgAty;
import com.norrano.yiyuanwatch.function.FunctionTestSupport;
import com.norrano.yiyuanwatch.map.MapTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

/** A new user adds a watch: scans its QR code, fills in its details and binds it; or types a wrong IMEI. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddWatchTest {
    private static final String IMEI = "863000000000003";

    @Before
    public void setUp() throws Exception {
        FunctionTestSupport.newUser();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.VIBRATE);
    }

    @After
    public void tearDown() throws Exception {
        if (FunctionTestSupport.reload(IMEI) != null) {
            MapTestSupport.unbind(IMEI);
        }
    }

    /** A QR picture holding text, as the camera would see it. */
    private static Bitmap qrPicture(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        int[] pixels = new int[300 * 300];
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                pixels[y * 300 + x] = m.get(x, y) ? 0xff000000 : 0xffffffff;
            }
        }
        return Bitmap.createBitmap(pixels, 300, 300, Bitmap.Config.ARGB_8888);
    }

    private static <T extends Activity> T awaitNext(final Activity from, Class<T> screen) throws Exception {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return FunctionTestSupport.next(from, screen);
    }

    private static void awaitResult(final Activity started, Activity from) throws Exception {
        waitFor(() -> started.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(started).getResultCode());
        FunctionTestSupport.returnResult(from, started);
    }

    @Test
    public void scanFillInAndBind() throws Exception {
        ScanAty scan = Robolectric.buildActivity(ScanAty.class).setup().get();
        ((ZXingView) scan.findViewById(R.id.zxingview)).decodeQRCode(qrPicture(IMEI));
        InputImeiAty input = awaitNext(scan, InputImeiAty.class);
        assertEquals(IMEI, ((EditText) input.findViewById(R.id.imei_input)).getText().toString());
        input.findViewById(R.id.next_btn).performClick();

        InputDeviceInfoAty info = awaitNext(input, InputDeviceInfoAty.class);
        ((EditText) info.findViewById(R.id.name_input)).setText("Lily");
        ((EditText) info.findViewById(R.id.phone_input)).setText("13900000003");
        info.findViewById(R.id.relationship_layout).performClick();
        SelectDefaultImgAty pick = FunctionTestSupport.next(info, SelectDefaultImgAty.class);
        FunctionTestSupport.rows((RecyclerView) pick.findViewById(R.id.image_list)).get(0).performClick();
        awaitResult(pick, info);
        info.findViewById(R.id.submit_btn).performClick();

        awaitResult(info, input);
        awaitResult(input, scan);
        waitFor(() -> scan.isFinishing());
        assertEquals(IMEI, shadowOf(scan).getResultIntent().getStringExtra("imei"));
        assertNotNull(FunctionTestSupport.reload(IMEI));
    }

    @Test
    public void unknownImeiShowsServerReason() throws Exception {
        ScanAty scan = Robolectric.buildActivity(ScanAty.class).setup().get();
        scan.findViewById(R.id.manual_input).performClick();
        InputImeiAty input = FunctionTestSupport.next(scan, InputImeiAty.class);
        ((EditText) input.findViewById(R.id.imei_input)).setText("863000000000999");
        input.findViewById(R.id.next_btn).performClick();
        final String reason = input.getString(R.string.error_imei_not_exists);
        waitFor(() -> reason.equals(ShadowToast.getTextOfLatestToast()));
    }
}
