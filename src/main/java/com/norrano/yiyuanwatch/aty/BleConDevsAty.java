/*
 * Shows the Bluetooth watches in a list and runs a warning alarm with vibration. onCreate wires
 * the list to the devices list through DeviceAdapter and prebuilds a non-cancelable alert dialog.
 * It then loads contacts from preferences and finishes if there are none; otherwise it registers a
 * status receiver, starts and binds BleService, and joins the EventBus. showAlert, stopVibration
 * and disconnectDevices are package-visible, so the helper listeners and handler built with this
 * activity can reach them; disconnectDevices pushes a command to each connected watch.
 */
package com.norrano.yiyuanwatch.aty;

import android.app.Service;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.norrano.yiyuanwatch.R;
import com.google.gson.Gson;
import com.norrano.yiyuansdk.push.entity.CommandEntity;
import com.norrano.yiyuansdk.push.entity.PushEntity;
import com.norrano.yiyuansdk.push.entity.PushType;
import com.norrano.yiyuansdk.server.app.entity.ObjectEntity;
import com.norrano.yiyuansdk.server.app.net.Http;
import com.norrano.yiyuanwatch.adapter.DeviceAdapter;
import com.norrano.yiyuanwatch.bean.BleDevice;
import com.norrano.yiyuanwatch.event.DataHolder;
import com.norrano.yiyuanwatch.push.OnItemClickListener;
import com.norrano.yiyuanwatch.push.OnItemLongClickListener;
import com.norrano.yiyuanwatch.service.BleService;
import com.norrano.yiyuanwatch.util.AudioPlayer;
import com.norrano.yiyuanwatch.util.PrefsHelper;
import com.norrano.yiyuanwatch.widget.MessageDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleConDevsAty extends PlaceholderAty implements OnItemClickListener, OnItemLongClickListener {

    private RecyclerView recyclerView;
    DeviceAdapter adapter;
    BleService bleService;

    private MessageDialog alertDialog;
    Vibrator vibrator;

    /**
     * True only between onResume and the next onPause; onStop and onDestroy also clear it, and
     * other classes read it through isForeground.
     */
    private boolean foreground = false;

    /**
     * The same list instance is handed to DeviceAdapter, so the rows on screen are exactly the
     * entries disconnectDevices walks.
     */
    List<BleDevice> devices = new ArrayList<>();
    /**
     * Null until loadContacts runs, and null again whenever the stored entity or its object list
     * is missing, which finishes the activity.
     */
    List<ObjectEntity.Contact> contacts;

    @Override
    public void onItemClick(View view, int pos) {
    }

    @Override
    public void onItemLongClick(View view, int pos) {
        // Asks for confirmation before removing a device: cancel has no listener, while OK hands
        // the long-pressed position to BleDeleteClickListener.
        MessageDialog dialog = new MessageDialog(this);
        dialog.setTitleText(getString(R.string.hint));
        dialog.setMessageText(getString(R.string.remove_device_hint));
        dialog.setNegativeButton(getString(R.string.cancel), null);
        dialog.setPositiveButton(getString(R.string.ok), new BleDeleteClickListener(this,pos));
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_ble_condevs);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.ble_devs);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(false);
        adapter = new DeviceAdapter(devices);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(this);
        adapter.setItemLongClickListener(this);
        vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);

        MessageDialog dialog = new MessageDialog(this);
        dialog.setTitleText(getString(R.string.warn));
        dialog.setMessageText(getString(R.string.loss_hint));
        dialog.setPositiveButton(getString(R.string.close), new StopAlertListener(this));
        alertDialog = dialog;
        // Neither outside touches nor cancel dismiss the alarm dialog, so it stays up until its
        // close button, whose StopAlertListener stops the vibration.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);

        // This may call finish; then nothing below is set up (onDestroy tolerates that).
        loadContacts();
        if (contacts == null) {
            return;
        }

        // The receiver and service are set up only after contacts loaded, so the early return
        // above leaves both unregistered.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.norrano.yiyuanwatch.ACTION_BLUETOOTH_STATUS");
        registerReceiver(receiver, intentFilter);

        Intent serviceIntent = new Intent(this, BleService.class);
        // Starting as well as binding keeps the service running after this activity unbinds in
        // onDestroy.
        startService(serviceIntent);
        bindService(serviceIntent, connection, Service.BIND_AUTO_CREATE);

        // A launch with isAlert true opens the alarm at once, after the receiver and service are
        // in place.
        if (getIntent().getBooleanExtra("isAlert", false)) {
            showAlert();
        }

        EventBus.getDefault().register(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(R.string.disconnect).setOnMenuItemClickListener(new MenuClickListener(this)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        foreground = false;
        // unregisterReceiver and unbindService throw when nothing was registered or bound, as on
        // the early-return path, so each call is wrapped.
        try {
            unregisterReceiver(receiver);
        } catch (Exception ex) {
        }
        try {
            unbindService(connection);
        } catch (Exception ex) {
        }

        // Stopping the vibration here keeps a running alarm from outliving the screen.
        stopVibration();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DataHolder holder) {
        // Code 2 reloads contacts from preferences; if they are now missing, the activity
        // finishes.
        if (holder.getCode() == 2) {
            loadContacts();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        foreground = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        foreground = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        foreground = false;
    }

    public boolean isForeground() {
        return foreground;
    }

    /**
     * These field initializers run at construction, before onCreate, so the connection, receiver
     * and handler already exist when onCreate registers them; each is given this activity.
     */
    private ServiceConnection connection = new BleConDevsConnection(this);
    private BroadcastReceiver receiver = new StatusReceiver(this);
    private Handler handler = new BleConDevsHandler(this);

    private void loadContacts() {
        // Contacts come from the JSON stored under __objects; a null parsed entity or a null
        // object list leaves contacts null and closes the screen.
        String contactString = PrefsHelper.getInstance(this).getString("__objects", "");
        ObjectEntity entity = new Gson().fromJson(contactString, ObjectEntity.class);
        contacts = entity != null ? entity.getObjectlist() : null;
        if (contacts == null) {
            finish();
        }
    }

    final void showAlert() {
        // Vibration starts before the dialog shows; the null check covers a call made before
        // onCreate has built the dialog.
        startVibration();
        if (alertDialog != null) {
            alertDialog.show();
        }
    }


    private void startVibration() {
        // Queues message 1 on the handler and starts VibrateThread; stopVibration removes any
        // message 1 that is still queued.
        handler.sendEmptyMessage(1);
        new VibrateThread(this).start();
    }

    final void stopVibration() {
        // Releases the player, drops any queued message 1 and cancels the vibrator, swallowing any
        // exception that cancel throws.
        AudioPlayer.release();
        handler.removeMessages(1);
        try {
            vibrator.cancel();
        } catch (Exception ex) {
        }
    }

    // Sends a "closeble" command to every watch that is currently connected.
    final void disconnectDevices() {

        for (int i = 0; i < devices.size(); i++) {
            BleDevice device = devices.get(i);
            // Only watches whose status is BluetoothProfile.STATE_CONNECTED get the command; all
            // others are skipped.
            if (device.getStatus() == BluetoothProfile.STATE_CONNECTED) {
                String imei = device.getImei();
                PushEntity pushEntity = new PushEntity();
                pushEntity.setPushtype(PushType.command.getName());
                CommandEntity commandEntity = Http.createBaseCommandEntity();
                commandEntity.setCmd("closeble");
                // The command is stamped with the current epoch milliseconds as text, and its
                // string form becomes the content of a push of type command.
                commandEntity.setTime(System.currentTimeMillis() + "");
                pushEntity.setContent(commandEntity.toString());

                // Each send goes to that watch's IMEI, with "normal" and null as the last two
                // arguments, and its outcome is not checked here.
                Http.sendDataToWatch(imei, pushEntity.toString(), "normal", null);
            }
        }

    }

}
