/*
 * Drives the watch anti-loss flow from start to finish under Robolectric. setUp signs in with a
 * watch and binds the scan screen BleAty to a BleService the test builds. It also grants the
 * permissions the screen asks for, so every test starts with a scan running. link() plays the
 * watch: it feeds the scan callback an advertisement carrying the IMEI, then reports a GATT
 * connection, after which the scan screen must hand over to the linked-device list. Tests then
 * check the list, the service, the stored preferences and the GATT shadows, idling or advancing
 * the main looper after each radio event so that posted work and timeouts run.
 */
package com.norrano.yiyuanwatch.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrano.yiyuansdk.server.app.entity.ObjectEntity;
import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuanwatch.adapter.DeviceAdapter;
import com.norrano.yiyuanwatch.aty.BleAty;
import com.norrano.yiyuanwatch.aty.BleConDevsAty;
import com.norrano.yiyuanwatch.bean.BleDevice;
import com.norrano.yiyuanwatch.event.DataHolder;
import com.norrano.yiyuanwatch.function.FunctionTestSupport;
import com.norrano.yiyuanwatch.map.MapTestSupport;
import com.norrano.yiyuanwatch.service.BleService;
import com.norrano.yiyuanwatch.util.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.greenrobot.eventbus.EventBus;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** Anti-loss over Bluetooth, with Robolectric's Bluetooth shadows as the radio and the watch. */
@RunWith(RobolectricTestRunner.class)
public class BleTest {
    /**
     * The watch IMEI that link() advertises and that setUp signs in with.
     */
    private static final String IMEI = "863000000000002";
    /**
     * Hardware address of the shadow device that plays the watch; tests look its GATTs up by it.
     */
    private static final String ADDRESS = "00:11:22:33:44:55";
    /**
     * A second watch, bound only by aScanForAnotherWatchThatTimesOutKeepsTheLinkedOne.
     */
    private static final String OTHER_IMEI = "863000000000004";
    private Application app;
    private BleAty bleAty;
    private BluetoothAdapter adapter;
    private BleService service;
    /**
     * The signed-in contact's name, which the linked list must show as the row title.
     */
    private String name;
    /**
     * The scan intent kept from setUp, so tests can open new scan screens for the same watch.
     */
    private Intent scan;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Intent intent = scan = new Intent(app, BleAty.class);
        // signInWithWatch returns the watch's contact, which travels to the scan screen as the
        // "contact" extra.
        ObjectEntity.Contact contact = MapTestSupport.signInWithWatch(IMEI);
        name = contact.getOname();
        intent.putExtra("contact", contact);
        // the service runs as Robolectric builds it; binding to it hands its binder over
        service = Robolectric.setupService(BleService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BleService.class),
                service.onBind(null));
        // The adapter is the one Robolectric's Bluetooth shadow stands behind, so scans and remote
        // devices can be driven through shadowOf(adapter).
        adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // Location is granted before the screen is built, while Bluetooth admin is granted only
        // afterwards through the permission result.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        bleAty = Robolectric.buildActivity(BleAty.class, intent).setup().get();
        // the user grants the Bluetooth permission when asked
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_ADMIN);
        // Request code 1 with a granted result is delivered by hand, since Robolectric shows no
        // permission prompt.
        bleAty.onRequestPermissionsResult(1, new String[]{Manifest.permission.BLUETOOTH_ADMIN},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Idling runs whatever the screen posted to the main looper, so the scan is under way
        // before any test begins.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() throws Exception {
        // Runs after every test for both IMEIs, including OTHER_IMEI, which only one test binds.
        MapTestSupport.unbind(IMEI);
        MapTestSupport.unbind(OTHER_IMEI);
    }

    /** The watch advertises its IMEI; the app links it and opens the linked list. */
    private BleConDevsAty link() {
        // The record is one advertising structure: a length byte of 11 (type byte, two-byte id and
        // eight-byte IMEI), type 0xFF for manufacturer-specific data, an id of 1 written
        // little-endian, then the IMEI. Only 12 of the 13 bytes are written, and the last stays
        // zero.
        ByteBuffer record = ByteBuffer.allocate(13).order(ByteOrder.LITTLE_ENDIAN);
        record.put((byte) 11).put((byte) 0xFF).putShort((short) 1);
        // Only the IMEI switches to big-endian, and a 15-digit IMEI fits in a long with room to
        // spare.
        record.order(ByteOrder.BIG_ENDIAN).putLong(Long.parseLong(IMEI));
        BluetoothDevice watch = ShadowBluetoothDevice.newInstance(ADDRESS);
        // The advertisement goes to the single LE scan callback that the current scan screen
        // registered, at an RSSI of -60.
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(watch, -60, record.array());
        shadowOf(Looper.getMainLooper()).idle();
        // A connected state with GATT_SUCCESS on the device at ADDRESS is what completes the link.
        shadowOf(adapter.getRemoteDevice(ADDRESS)).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS,
                BluetoothProfile.STATE_CONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
        // The link must finish the screen held in bleAty, so callers that open another scan screen
        // must reassign bleAty first.
        assertTrue(bleAty.isFinishing());
        Intent next = shadowOf(bleAty).getNextStartedActivity();
        assertEquals(BleConDevsAty.class.getName(), next.getComponent().getClassName());
        // The list screen is built from the very intent the scan screen started, so its extras
        // carry over.
        BleConDevsAty list = Robolectric.buildActivity(BleConDevsAty.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /**
     * Reads a view of the newest dialog; the cast also holds for buttons, since Button extends
     * TextView.
     */
    private static TextView dialogView(int id) {
        return (TextView) ShadowDialog.getLatestDialog().findViewById(id);
    }

    @Test
    public void findsTheAdvertisedWatchLinksItAndListsIt() {
        RecyclerView devices = (RecyclerView) link().findViewById(R.id.recyclerview);
        // Measuring and laying out the list makes the RecyclerView create its rows; without this,
        // getChildAt(0) would be null.
        devices.measure(0, 0);
        devices.layout(0, 0, 1000, 1000);
        assertEquals(1, devices.getAdapter().getItemCount());
        assertEquals(name, ((TextView) devices.getChildAt(0).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void aRowBoundAgainToAWatchWithNoPictureDropsTheLastOne() throws Exception {
        BleDevice pictured = new BleDevice();
        // The first device points at the app icon through an android.resource URI; the second has
        // no picture.
        pictured.setPictureId("android.resource://" + app.getPackageName() + "/" + R.drawable.icon);
        // This local adapter hides the Bluetooth adapter field for the rest of the test.
        DeviceAdapter adapter = new DeviceAdapter(Arrays.asList(pictured, new BleDevice()));
        // One holder is bound twice, the way a recycled row would be.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(bleAty), 0);
        adapter.onBindViewHolder(row, 0);
        final ImageView avatar = row.itemView.findViewById(R.id.device_avatar);
        // The picture loads asynchronously, so the test waits for it before rebinding.
        MapTestSupport.waitFor(() -> avatar.getDrawable() != null);
        adapter.onBindViewHolder(row, 1);
        // Binding to a device with no picture must clear the drawable left by the previous
        // binding.
        assertNull(avatar.getDrawable());
    }

    @Test
    public void aScanThatFindsNothingTimesOutWithItsPrompt() {
        // Twenty seconds of main-looper time pass with no advertisement fed in, which must be
        // enough to reach the scan's timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(bleAty.getString(R.string.connect_failed), dialogView(R.id.message_title).getText().toString());
    }

    @Test
    public void aScanForAnotherWatchThatTimesOutKeepsTheLinkedOne() throws Exception {
        // A first watch is linked before a second scan screen, for OTHER_IMEI, is left to time
        // out.
        link();
        Intent intent = new Intent(app, BleAty.class);
        intent.putExtra("contact", FunctionTestSupport.bind(OTHER_IMEI));
        Robolectric.buildActivity(BleAty.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(app.getString(R.string.connect_failed), dialogView(R.id.message_title).getText().toString());
        // The service list, the stored "__BLEDEVICES" preference and the first GATT must all still
        // hold the first watch.
        assertEquals(1, service.getDevices().size());
        assertEquals(IMEI, service.getDevices().get(0).getImei());
        assertTrue(PrefsHelper.getInstance(app).getString("__BLEDEVICES", "").contains(IMEI));
        BluetoothGatt gatt = shadowOf(adapter.getRemoteDevice(ADDRESS)).getBluetoothGatts().get(0);
        assertFalse(shadowOf(gatt).isClosed());
    }

    @Test
    public void theLinkedListRemovesAWatch() {
        RecyclerView devices = (RecyclerView) link().findViewById(R.id.recyclerview);
        devices.measure(0, 0);
        devices.layout(0, 0, 1000, 1000);
        // A long press asks for confirmation, and the positive button confirms the removal.
        devices.getChildAt(0).performLongClick();
        dialogView(R.id.positive_button).performClick();
        assertEquals(0, devices.getAdapter().getItemCount());
        // Removing the watch must also close the GATT it was connected through.
        BluetoothGatt gatt = shadowOf(adapter.getRemoteDevice(ADDRESS)).getBluetoothGatts().get(0);
        assertTrue(shadowOf(gatt).isClosed());
        // linked again, it goes through a new gatt, not the closed one
        bleAty = Robolectric.buildActivity(BleAty.class, scan).setup().get();
        link();
        List<BluetoothGatt> gatts = shadowOf(adapter.getRemoteDevice(ADDRESS)).getBluetoothGatts();
        assertFalse(shadowOf(gatts.get(gatts.size() - 1)).isClosed());
    }

    @Test
    public void aWatchLeftWithNoWatchesStoredIsDroppedFromTheLinkedList() {
        // Posting needs no idle afterwards: an event with code 220 carrying the linked IMEI must
        // empty the service's list at once.
        link();
        Bundle imei = new Bundle();
        imei.putString("imei", IMEI);
        EventBus.getDefault().post(new DataHolder(220, imei));
        assertTrue(service.getDevices().isEmpty());
        BleDevice watch = new BleDevice();
        watch.setDevice(adapter.getRemoteDevice(ADDRESS));
        watch.setImei(IMEI);
        // A BleDevice with a device and an IMEI set must not equal a blank one.
        assertFalse(watch.equals(new BleDevice()));
    }

    @Test
    public void closingTheScanScreenStopsItsRadar() throws Exception {
        ActivityController<BleAty> screen = Robolectric.buildActivity(BleAty.class, scan).setup();
        View radar = screen.get().findViewById(R.id.radarView);
        screen.destroy();
        // The radar's private int field sweepAngle is read by reflection, so renaming or retyping
        // it breaks this test.
        Field angle = radar.getClass().getDeclaredField("sweepAngle");
        angle.setAccessible(true);
        // The angle is sampled after destroy; if the radar kept animating, a second of looper time
        // would move it.
        int at = angle.getInt(radar);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(at, angle.getInt(radar));
    }

    @Test
    public void aDroppedLinkRaisesTheAlertWhichTheUserStops() throws Exception {
        link();
        // Losing the connection must raise the alert.
        shadowOf(adapter.getRemoteDevice(ADDRESS)).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS,
                BluetoothProfile.STATE_DISCONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
        final Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // The vibration starts asynchronously, so the test waits for it before checking the
        // dialog.
        MapTestSupport.waitFor(new MapTestSupport.Condition() {
            public boolean met() {
                return shadowOf(vibrator).isVibrating();
            }
        });
        assertEquals(app.getString(R.string.loss_hint), dialogView(R.id.message_message).getText().toString());
        // Notification id 11111 must be posted along with the alert dialog.
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(11111) != null);
        // Confirming the dialog must stop the vibration.
        dialogView(R.id.positive_button).performClick();
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void aLinkDroppedWithNoWatchListStoredIsStillReported() {
        link();
        // The stored "__objects" preference is emptied before the link drops.
        PrefsHelper.getInstance(app).putString("__objects", "");
        shadowOf(adapter.getRemoteDevice(ADDRESS)).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS,
                BluetoothProfile.STATE_DISCONNECTED);
        // No looper idle comes before this check, so the broadcast must go out inside the
        // connection callback itself. The -1 default makes a missing "status" extra fail.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(BluetoothProfile.STATE_DISCONNECTED, sent.get(sent.size() - 1).getIntExtra("status", -1));
    }
}
