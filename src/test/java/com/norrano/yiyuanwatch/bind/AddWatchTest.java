/*
 * Walks a newly created user through adding a watch from the home tab: a generated QR picture is
 * fed to the scanner, then the IMEI, details and relationship picture screens lead to a bind. It
 * also covers an unknown IMEI typed by hand and removing a bound watch. Screens are followed with
 * FunctionTestSupport.next. Results go back down the chain in reverse order of the starts through
 * awaitResult. After each test, any watch still bound to the user is unbound, so the fixed IMEIs
 * can be reused.
 */
package com.norrano.yiyuanwatch.bind;

import static com.norrano.yiyuanwatch.map.MapTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.norrano.yiyuansdk.server.app.entity.ObjectEntity;
import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuanwatch.aty.FunctionAty;
import com.norrano.yiyuanwatch.aty.InputDeviceInfoAty;
import com.norrano.yiyuanwatch.aty.InputImeiAty;
import com.norrano.yiyuanwatch.aty.MainAty;
import com.norrano.yiyuanwatch.aty.ScanAty;
import com.norrano.yiyuanwatch.aty.SelectDefaultImgAty;
import com.norrano.yiyuanwatch.contacts.ContactsFragment;
import com.norrano.yiyuanwatch.function.FunctionTestSupport;
import com.norrano.yiyuanwatch.map.MapTestSupport;
import com.norrano.yiyuanwatch.util.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import java.util.Arrays;
import java.util.List;

/**
 * A new user adds a watch from the home tab (scan its QR code, fill in its details, bind), types a
 * wrong IMEI, and removes the watch again.
 */
@RunWith(RobolectricTestRunner.class)
public class AddWatchTest {
    /**
     * This watch is bound through the screens in the scan test; the other one is bound directly in
     * the removal test.
     */
    private static final String IMEI = "863000000000003";
    /** A family-phone watch (type 3): its menu has the delete entry. */
    private static final String IMEI_TYPE3 = "863000000000002";

    @Before
    public void setUp() throws Exception {
        // The new user's phone is put into preferences under "__userphone" before any screen
        // starts.
        String phone = FunctionTestSupport.newUser();
        PrefsHelper.getInstance(RuntimeEnvironment.getApplication()).putString("__userphone", phone);
        // CAMERA and VIBRATE are granted up front, so the scan screen runs without a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.VIBRATE);
    }

    @After
    public void tearDown() throws Exception {
        // A non-null reload means the watch is still bound to this user. Only then is it unbound,
        // so tests that never bound it, or already removed it, skip this.
        for (String imei : new String[]{IMEI, IMEI_TYPE3}) {
            if (FunctionTestSupport.reload(imei) != null) {
                MapTestSupport.unbind(imei);
            }
        }
    }

    private static MainAty home() {
        return Robolectric.buildActivity(MainAty.class).setup().get();
    }

    private static ContactsFragment homeTab(MainAty home) {
        // The home activity must host a ContactsFragment; otherwise the test fails with "no home
        // tab".
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof ContactsFragment) {
                return (ContactsFragment) f;
            }
        }
        throw new AssertionError("no home tab");
    }

    /** A QR picture holding text, as the camera would see it. */
    private static Bitmap qrPicture(String text) throws Exception {
        // Each pixel index is read row-major: x = i % 300, y = i / 300, so i = 301 is (1,1). Set
        // modules become opaque black and the rest opaque white.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        int[] pixels = new int[300 * 300];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = m.get(i % 300, i / 300) ? 0xff000000 : 0xffffffff;
        }
        return Bitmap.createBitmap(pixels, 300, 300, Bitmap.Config.ARGB_8888);
    }

    private static <T extends Activity> T awaitNext(final Activity from, Class<T> screen) throws Exception {
        // This waits until a start is pending, so next() has an intent to consume.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return FunctionTestSupport.next(from, screen);
    }

    private static void awaitResult(final Activity started, Activity from) throws Exception {
        // The started screen must finish with RESULT_OK. Its result then goes to the screen below
        // it by hand.
        waitFor(() -> started.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(started).getResultCode());
        FunctionTestSupport.returnResult(from, started);
    }

    @Test
    public void scanFillInAndBindFromTheHomeTab() throws Exception {
        MainAty home = home();
        ContactsFragment tab = homeTab(home);
        RecyclerView list = tab.getView().findViewById(R.id.rv_list);
        ((Toolbar) tab.getView().findViewById(R.id.toolbar)).getMenu()
                .performIdentifierAction(R.id.menu_item_add, 0);
        ScanAty scan = FunctionTestSupport.next(home, ScanAty.class);
        ((ZXingView) scan.findViewById(R.id.zxingview)).decodeQRCode(qrPicture(IMEI));
        InputImeiAty input = awaitNext(scan, InputImeiAty.class);
        // The decoded text must be prefilled as the IMEI.
        assertEquals(IMEI, ((EditText) input.findViewById(R.id.imei_input)).getText().toString());
        input.findViewById(R.id.next_btn).performClick();

        InputDeviceInfoAty info = awaitNext(input, InputDeviceInfoAty.class);
        ((EditText) info.findViewById(R.id.name_input)).setText("Lily");
        ((EditText) info.findViewById(R.id.phone_input)).setText("13900000003");
        info.findViewById(R.id.relationship_layout).performClick();
        SelectDefaultImgAty pick = FunctionTestSupport.next(info, SelectDefaultImgAty.class);
        // Any relationship picture will do; the first row is taken.
        FunctionTestSupport.rows((RecyclerView) pick.findViewById(R.id.image_list)).get(0).performClick();
        awaitResult(pick, info);
        info.findViewById(R.id.submit_btn).performClick();

        // The results unwind in the reverse order of the starts: details to IMEI input, IMEI input
        // to scan, scan to home.
        awaitResult(info, input);
        awaitResult(input, scan);
        awaitResult(scan, home);
        // The name the server stored for the watch is the text the home list is waited on to show.
        ObjectEntity.Contact watch = FunctionTestSupport.reload(IMEI);
        waitFor(() -> FunctionTestSupport.texts(list, R.id.position_name).contains(watch.getOname()));
    }

    @Test
    public void unknownImeiTypedByHandShowsTheServerReason() throws Exception {
        ScanAty scan = Robolectric.buildActivity(ScanAty.class).setup().get();
        scan.findViewById(R.id.manual_input).performClick();
        InputImeiAty input = FunctionTestSupport.next(scan, InputImeiAty.class);
        ((EditText) input.findViewById(R.id.imei_input)).setText("863000000000999");
        input.findViewById(R.id.next_btn).performClick();
        // The expected text comes from the app's own string resource, and the latest toast must
        // match it.
        final String reason = input.getString(R.string.error_imei_not_exists);
        waitFor(() -> reason.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void removedWatchLeavesTheHomeList() throws Exception {
        FunctionTestSupport.bind(IMEI_TYPE3);
        MainAty home = home();
        RecyclerView list = homeTab(home).getView().findViewById(R.id.rv_list);
        // A new user with one bound watch should show exactly one row once the list loads.
        waitFor(() -> FunctionTestSupport.rows(list).size() == 1);
        FunctionTestSupport.rows(list).get(0).performClick();
        FunctionAty menu = FunctionTestSupport.next(home, FunctionAty.class);
        // The delete entry: "remove" for the admin, "leave" for a member.
        List<String> delete = Arrays.asList(menu.getString(2131689710), menu.getString(2131689735));
        // Every row whose title matches either label is clicked. Rows without a position_name view
        // are skipped.
        for (View row : FunctionTestSupport.rows((RecyclerView) menu.findViewById(R.id.recyclerView))) {
            TextView title = row.findViewById(R.id.position_name);
            if (title != null && delete.contains(title.getText().toString())) {
                row.performClick();
            }
        }
        // This confirms the dialog the delete entry opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
        waitFor(() -> menu.isFinishing());
        // After the menu closes, the home list must become empty.
        waitFor(() -> FunctionTestSupport.rows(list).isEmpty());
    }
}
