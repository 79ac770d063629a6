/*
 * Foreground Android service that keeps BLE links to watches identified by an IMEI string. A watch
 * is found by scanning: ScanCallbackImpl tests each advertisement with matchScanRecord against
 * pendingScanImeis, and ScanResultRunnable then calls connectDevice and records a BleDevice in
 * devices. GattCallback updates each device's status and saves devices as JSON under
 * "__BLEDEVICES". After a drop it notifies, raises BleConDevsAty and rescans after 2000 ms. The
 * lists devices, gatts and pendingScanImeis are shared by the scan callback, the GATT callbacks
 * and handler tasks; initBluetooth must succeed first, since most operations return early while
 * bluetoothAdapter is null.
 */
package com.norrano.yiyuanwatch.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.norrano.yiyuansdk.server.app.entity.ObjectEntity;
import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuanwatch.bean.BleDevice;
import com.norrano.yiyuanwatch.event.DataHolder;
import com.norrano.yiyuanwatch.receiver.BleServiceNotificationReceiver;
import com.norrano.yiyuanwatch.util.NetworkUtils;
import com.norrano.yiyuanwatch.util.PrefsHelper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 蓝牙连接服务
 */
public class BleService extends Service {

    /**
     * Returned from onBind so a client in the same process can call the service's methods
     * directly.
     */
    public class BleBinder extends Binder {
        public BleService getService() {
            return BleService.this;
        }
    }

    private BluetoothAdapter bluetoothAdapter;
    private BluetoothManager bluetoothManager;
    /**
     * One BluetoothGatt per address opened by connectDevice; the disconnect paths close an entry
     * and remove it.
     */
    List<BluetoothGatt> gatts = new ArrayList<>();
    /**
     * IMEIs still being looked for. The scan callback stops the scan once this list is empty. An
     * IMEI leaves it when it is matched, when its link reaches connecting or connected, or when it
     * is removed explicitly.
     */
    List<String> pendingScanImeis = new ArrayList<>();
    private IBinder binder = new BleBinder();

    /**
     * 更新状态
     */
    void broadcastStatus(String imei, int status) {
        // Called by GattCallback with the new connection state, e.g.
        // BluetoothGatt.STATE_CONNECTED.
        Intent intent = new Intent("com.norrano.yiyuanwatch.ACTION_BLUETOOTH_STATUS");
        intent.putExtra("status", status);
        intent.putExtra("imei", imei);
        sendBroadcast(intent);
    }

    /**
     * 解析广播数据
     */
    boolean matchScanRecord(String imei, byte[] bytes) {
        // Walks the advertisement as length-type-payload records. result stays null until a 0xFF
        // record yields an ID, and the method returns true only when that ID equals imei exactly.
        String result = null;
        //数据包
        ByteBuffer buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        Log.i("BleService", "decodeScanRecord: " + NetworkUtils.bytesToHex(bytes));
        byte length;//数据长度
        byte type;//数据类型
        // More than 2 bytes must be left to hold a length, a type and some payload; a zero length
        // ends the walk.
        while (buffer.remaining() > 2) {
            length = buffer.get();
            if (length == 0) break;
            type = buffer.get();
            // length included the type byte, so after the decrement it counts only the payload.
            // byte is signed, so length bytes of 0x80 and up end up negative or beyond the buffer
            // and stop the walk.
            --length;
            if (length < 0 || length > buffer.remaining()) break;
            switch (type) {
                default:
                    // Records of any other type are skipped by moving the position past their
                    // payload.
                    if (length > 0) {
                        buffer.position(buffer.position() + length);
                    }
                    break;
                case (byte) 0xFF:
                    // Needs 10 payload bytes: a 2-byte marker and an 8-byte ID. A shorter 0xFF
                    // record, or a marker other than 1, rejects the whole advertisement instead of
                    // moving on to the next record.
                    if (length < 10) {
                        return false;
                    }
                    // Read little-endian, so the bytes 01 00 give 1.
                    short value = buffer.getShort();
                    if (value != 0x01) {
                        return false;
                    }
                    //获取imei
                    byte[] ids = new byte[8];
                    buffer.get(ids, 0, 8);
                    // The 8 ID bytes become text via NetworkUtils.bytesToHex, are parsed in base
                    // 16 and rewritten in decimal; if the text is "00000000000000FF" the result is
                    // "255". Text that is not hex, or that is above Long.MAX_VALUE such as
                    // "8000000000000000", throws and gives false.
                    result = NetworkUtils.bytesToHex(ids);
                    try {
                        result = "" + Long.parseLong(result, 16);
                    } catch (NumberFormatException e) {
                        return false;
                    }
                    break;
            }

            // Only the first record that yields an ID counts; the records after it are not read.
            if (result != null) break;
        }
        Log.i("BleService", "decodeScanRecord: " + result);
        // An advertisement without a 0xFF record leaves result null and does not match.
        if (!TextUtils.isEmpty(result) && TextUtils.equals(result, imei)) {
            return true;
        }

        return false;
    }

    /**
     * Created with the service, so it uses that thread's looper; scan results and rescans are
     * posted here to run on it and not on the callback thread.
     */
    Handler handler = new Handler();
    /**
     * 蓝牙连接回调
     */
    private BluetoothGattCallback gattCallback = new GattCallback(this);

    /**
     * 发送通知
     */
    final void sendDisconnectedNotification(final String imei) {

        //发送通知
        String lastobject = PrefsHelper.getInstance(this).getString("__objects", "");
        // Expects "__objects" to hold a stored ObjectEntity with a contact list; without one no
        // notification is sent. Every matching contact reuses notification id 11111, so a later
        // one replaces the earlier one.
        ObjectEntity objectEntity = new Gson().fromJson(lastobject, ObjectEntity.class);
        if (objectEntity == null) return;
        List<ObjectEntity.Contact> objectlist = objectEntity.getObjectlist();
        for (ObjectEntity.Contact contact : objectlist) {
            if (TextUtils.equals(contact.getImei(), imei)) {
                String oname = contact.getOname();
                String text = oname + this.getString(R.string.has_disconnected);
                Log.i("dddd", "sendDisconnectedNotification: " + text);
                Notification.Builder builder = new Notification.Builder(BleService.this);
                Intent notificationIntent = new Intent(BleService.this, BleServiceNotificationReceiver.class);

                // Tapping the notification broadcasts to BleServiceNotificationReceiver, which
                // reopens BleConDevsAty.
                PendingIntent contentIntent = PendingIntent.getBroadcast(BleService.this, 0, notificationIntent, 0);

                // Vibration alternates a 500 ms wait with 500 ms of vibration, twice. Auto-cancel
                // clears the notification when it is tapped.
                builder.setSmallIcon(R.drawable.icon)
                        .setTicker(text)
                        .setContentTitle(getString(R.string.bledisconnected))
                        .setContentText(text)
                        .setSubText("")
                        .setContentIntent(contentIntent).setAutoCancel(true)
                        .setDefaults(Notification.DEFAULT_SOUND).setVibrate(new long[]{500, 500, 500, 500});
                Notification notification = builder.getNotification();
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(11111, notification);
            }
        }
    }

    /**
     * 扫描回调
     */
    private BluetoothAdapter.LeScanCallback scanCallback = new ScanCallbackImpl(this);

    /**
     * 断开并删除所有设备，停止服务
     */
    public void disconnectAll() {
        if (bluetoothAdapter == null) return;
        devices.clear();
        pendingScanImeis.clear();
        // Clearing the stored list means the next onCreate restores no devices.
        PrefsHelper.getInstance(this).putString("__BLEDEVICES", "");
        if (gatts != null) {
            for (BluetoothGatt gatt : gatts) {
                gatt.disconnect();
                gatt.close();
            }
            gatts.clear();
        }

        // Ends the service, which also drops its foreground notification.
        stopSelf();
    }

    /**
     * Drops the link attempt that has not linked yet (a watch found but with no state change, and
     * the scans for watches not in the list); linked watches stay linked and stored.
     */
    public void disconnect() {
        if (bluetoothAdapter == null) return;
        List<String> linked = new ArrayList<>();
        // Iterates backwards so removing at i does not shift entries that are still to be visited;
        // the inner loop over gatts does the same.
        for (int i = devices.size() - 1; i >= 0; i--) {
            // ScanResultRunnable gives a newly found watch status -1, and GattCallback overwrites
            // it on the first state change. Any other value therefore counts as linked, and that
            // device is kept.
            if (devices.get(i).getStatus() != -1) {
                linked.add(devices.get(i).getImei());
                continue;
            }
            for (int j = gatts.size() - 1; j >= 0; j--) {
                BluetoothDevice device = gatts.get(j).getDevice();
                if (device != null && TextUtils.equals(device.getAddress(), devices.get(i).getDevice().getAddress())) {
                    gatts.get(j).disconnect();
                    gatts.remove(j).close();
                }
            }
            devices.remove(i);
        }
        // Keeps scanning only for IMEIs of linked devices. For example, pending {A, B} with only A
        // linked leaves {A}, while having none linked empties the list and stops the scan.
        pendingScanImeis.retainAll(linked);
        if (pendingScanImeis.isEmpty()) {
            stopScan();
        }
    }

    public boolean connectDevice(String address) {
        // An existing gatt for the address is reused by calling connect() on it, and its result is
        // returned. Otherwise a new gatt is opened with autoConnect false and added to gatts.
        if (bluetoothAdapter == null || TextUtils.isEmpty(address)) return false;
        if (gatts != null) {
            for (BluetoothGatt gatt : gatts) {
                BluetoothDevice device = gatt.getDevice();
                if (device != null && TextUtils.equals(device.getAddress(), address)) {
                    if (gatt.connect()) {
                        return true;
                    }
                    return false;
                }
            }
        }

        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        if (device == null) return false;
        BluetoothGatt gatt = device.connectGatt(this, false, gattCallback);
        gatts.add(gatt);

        // true here only means the connect request was issued; the outcome arrives later in
        // GattCallback.
        return true;
    }

    public List<BleDevice> getDevices() {
        // The service's own list is returned, so callers see later changes to it and any changes
        // they make affect the service.
        return devices;
    }

    /**
     * Finds the first device with this IMEI and the gatt with its address. It then removes the
     * device and its pending scan, and disconnects, closes and removes the gatt. Each loop breaks
     * right after its removal, so neither continues over a changed list. If no gatt matches, the
     * device stays.
     */
    public void disconnectDevice(String imei) {
        if (bluetoothAdapter == null || TextUtils.isEmpty(imei)) return;
        if (gatts == null) return;
        for (int i = 0; i < devices.size(); i++) {
            if (TextUtils.equals(devices.get(i).getImei(), imei)) {
                // An entry without a BluetoothDevice has no address to match, so nothing is
                // removed.
                if (devices.get(i).getDevice() == null) return;
                for (BluetoothGatt gatt : gatts) {
                    BluetoothDevice device = gatt.getDevice();
                    if (device != null && TextUtils.equals(device.getAddress(), devices.get(i).getDevice().getAddress())) {
                        devices.remove(i);
                        if (pendingScanImeis.contains(imei)) {
                            pendingScanImeis.remove(imei);
                        }
                        gatt.disconnect();
                        gatt.close();
                        gatts.remove(gatt);
                        break;
                    }
                }
                break;
            }
        }
    }

    /**
     * Restored from "__BLEDEVICES" in onCreate and written back by GattCallback on each connection
     * change.
     */
    List<BleDevice> devices = new ArrayList<>();

    /**
     * 初始化蓝牙
     */
    public boolean initBluetooth() {
        // Safe to call again: each lookup is cached in its field and is only requested while that
        // field is still null.
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) return false;
        }

        if (bluetoothAdapter == null) {
            // The adapter is fetched only from Lollipop on; on earlier versions it stays null and
            // this method returns false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                bluetoothAdapter = bluetoothManager.getAdapter();
            }
            if (bluetoothAdapter == null) return false;
        }

        if (!bluetoothAdapter.isEnabled()) {
            // enable() only requests that Bluetooth turn on and returns before it is on; true is
            // returned anyway.
            bluetoothAdapter.enable();
        }

        return true;
    }


    public boolean startScan(String imei) {
        Log.i("BleService", "startScan: " + imei);
        if (bluetoothAdapter == null) return false;
        if (!pendingScanImeis.contains(imei)) {
            pendingScanImeis.add(imei);
        }

        // Stopping first means a repeated call restarts the same callback instead of starting a
        // second scan with it. The result is startLeScan's.
        bluetoothAdapter.stopLeScan(scanCallback);
        return bluetoothAdapter.startLeScan(scanCallback);
    }

    public void stopScan() {
        if (bluetoothAdapter == null) return;
        // With the list empty, any scan result that still arrives stops the scan again.
        pendingScanImeis.clear();
        bluetoothAdapter.stopLeScan(scanCallback);
    }

    public void removePendingScan(String imei) {
        if (pendingScanImeis.contains(imei)) {
            pendingScanImeis.remove(imei);
        }

        // The check runs even when the IMEI was not in the list, so this call also stops an idle
        // scan.
        if (pendingScanImeis.size() == 0) {
            stopScan();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Below API 18 (JELLY_BEAN_MR2) the service stops itself before it enters the foreground
        // or registers with EventBus.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            stopSelf();
            return;
        }

        PendingIntent contentIntent = PendingIntent.getBroadcast(this,
                0, new Intent(this, BleServiceNotificationReceiver.class), 0);
        Notification.Builder builder = new Notification.Builder(this);
        builder.setContentIntent(contentIntent);
        builder.setSmallIcon(R.drawable.icon);
        builder.setTicker("");
        builder.setContentText(getString(R.string.service_running));
        builder.setContentTitle(getString(R.string.bluetooth));
        // Foreground notification id 1; tapping it also goes to BleServiceNotificationReceiver.
        startForeground(1, builder.build());

        // Registered before the stored devices are read, so events with code 220 are received
        // even when none are stored.
        EventBus.getDefault().register(this);
        String jsonDevices = PrefsHelper.getInstance(this).getString("__BLEDEVICES", "");
        if (TextUtils.isEmpty(jsonDevices)) return;
        devices.clear();
        Gson gson = new Gson();
        List<BleDevice> bleDevices = null;
        // A parse failure is printed and reported through MobclickAgent, and devices stays empty.
        try {
            bleDevices = gson.fromJson(jsonDevices, new DeviceListTypeToken(this).getType());
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.reportError(this, e);
        }
        if (bleDevices != null) {
            devices.addAll(bleDevices);
        }

        // Restored devices start as disconnected and their IMEIs are queued, but no scan starts
        // here; startScan must still be called.
        for (int i = 0; i < devices.size(); i++) {
            devices.get(i).setStatus(BluetoothGatt.STATE_DISCONNECTED);
            pendingScanImeis.add(devices.get(i).getImei());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DataHolder dataHolder) {
        // Code 220 removes the first device with the given IMEI from devices; gatts and
        // pendingScanImeis are left as they are.
        if(dataHolder.getCode() == 220){
            Bundle bundle = dataHolder.getExtras();
            if(bundle != null){
                String imei = bundle.getString("imei","");
                if(!TextUtils.isEmpty(imei)){
                    for(BleDevice device : devices){
                        if(device.getImei().equals(imei)){
                            // The break right after the removal keeps the for-each from going on
                            // over the changed list.
                            devices.remove(device);
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed; the intent is
        // not read.
        return START_STICKY;
    }
}
