/*
 * Prepares a Bluetooth search for one watch contact passed as the "contact" extra. onCreate checks
 * the OS level and the location permissions (request 2). checkBluetooth then sends an "openble"
 * command to the watch over Http and checks BLUETOOTH_ADMIN (request 1) before it registers a
 * status receiver and starts and binds BleService. startScanTimeout asks the bound service to scan
 * for the contact's imei and arms a 20-second timeout through timeoutHandler and timeoutTask.
 * onDestroy undoes the binding, the receiver, the audio, any pending timeout and the EventBus
 * registration.
 */
package com.norrano.yiyuanwatch.aty;

import android.Manifest;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuansdk.push.entity.CommandEntity;
import com.norrano.yiyuansdk.push.entity.PushEntity;
import com.norrano.yiyuansdk.push.entity.PushType;
import com.norrano.yiyuansdk.server.app.entity.ObjectEntity;
import com.norrano.yiyuansdk.server.app.net.Http;
import com.norrano.yiyuanwatch.event.DataHolder;
import com.norrano.yiyuanwatch.service.BleService;
import com.norrano.yiyuanwatch.util.AudioPlayer;
import com.norrano.yiyuanwatch.util.DialogFactory;
import com.norrano.yiyuanwatch.widget.MessageDialog;
import com.norrano.yiyuanwatch.widget.RadarView;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleAty extends BaseAty
{
	private CircleImageView avatarView;
	private RadarView radarView;

	private ObjectEntity.Contact contact;
	/**
	 * The contact's imei, used both as the target of the push command and as the key given to
	 * BleService for scanning and for removing a pending scan.
	 */
	String imei;
	AlertDialog loadingDialog;
	/**
	 * The handler and the timeout task both hold this activity. onDestroy removes everything
	 * queued on the handler, so neither runs after the screen is gone.
	 */
	Handler timeoutHandler = new BleAtyHandler(this);
	Runnable timeoutTask = new BleDisconnectRunnable(this);
	BleService bleService;

	private ServiceConnection serviceConnection = new BleServiceConnection(this);
	private BroadcastReceiver statusReceiver = new BleStatusReceiver(this);

	/**
	 * The system-service lookup is wrapped in a catch. If no manager comes back, a non-cancelable
	 * dialog with BleExitClickListener ends the flow, and no command is sent and no service is
	 * started.
	 */
	private void checkBluetooth()
	{
		BluetoothManager bluetoothManager = null;

		try
		{
			bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		if(bluetoothManager == null)
		{
			MessageDialog messageDialog = new MessageDialog(this);
			messageDialog.setTitleText(getString(2131689913));
			messageDialog.setMessageText(getString(2131689922));
			messageDialog.setPositiveButton(getString(2131689637), new BleExitClickListener(this));
			messageDialog.setCancelable(false);
			messageDialog.setCanceledOnTouchOutside(false);
			messageDialog.show();

			return;
		}

		// 发送打开蓝牙指令
		sendOpenBleCommand();

		// The open command goes out before this check, so it is sent even if BLUETOOTH_ADMIN is
		// refused afterwards.
		checkPermissionAndRegister();
	}

	/**
	 * On M and later, a missing BLUETOOTH_ADMIN grant raises request 1 and returns;
	 * onRequestPermissionsResult calls this method again once it is granted. The receiver is
	 * registered and the service started only when the grant is present.
	 */
	private void checkPermissionAndRegister()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_ADMIN) != PackageManager.PERMISSION_GRANTED)
			{
				requestPermissions(new String[]
				{
					Manifest.permission.BLUETOOTH_ADMIN
				}, 1);
				return;
			}
		}

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.norrano.yiyuanwatch.ACTION_BLUETOOTH_STATUS");
		registerReceiver(statusReceiver, intentFilter);

		startBleService();
	}

	// 启动蓝牙
	private void sendOpenBleCommand()
	{
		// The command travels inside a push entity of command type: its content is the
		// CommandEntity's string form, stamped with the current time in milliseconds as text.
		PushEntity pushEntity = new PushEntity();
		pushEntity.setPushtype(PushType.command.getName());

		CommandEntity commandEntity = Http.createBaseCommandEntity();
		commandEntity.setCmd("openble");
		commandEntity.setTime("" + System.currentTimeMillis());

		pushEntity.setContent(commandEntity.toString());

		// loadingDialog must already exist; onCreate creates it before any path can reach this
		// method.
		loadingDialog.show();
		Http.sendDataToWatch(imei, pushEntity.toString(), "normal", new BleCommandCallback(this));
	}

	private void startBleService()
	{
		avatarView.setVisibility(View.VISIBLE);
		radarView.setVisibility(View.VISIBLE);

		// startService and bindService use the same intent. The binding delivers the service to
		// serviceConnection, which onDestroy unbinds.
		Intent gattServiceIntent = new Intent(this, BleService.class);
		startService(gattServiceIntent);
		bindService(gattServiceIntent, serviceConnection, BIND_AUTO_CREATE);
	}

	/**
	 * Dereferences bleService, so it may be called only after the service is bound and the field
	 * is set. Below API 18 nothing happens. The timeout is armed only when startScan returns true:
	 * message 1 goes out at once, and timeoutTask runs after 20 000 ms.
	 */
	final void startScanTimeout()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
	        if(bleService.startScan(imei)){
	        	// 扫描20s后执行超时任务
	        	timeoutHandler.sendEmptyMessage(1);
	        	timeoutHandler.postDelayed(timeoutTask, 20 * 1000);
	        }
	    }
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(2131427361);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(2131689616);

		radarView = (RadarView) findViewById(R.id.radarView);
		avatarView = (CircleImageView) findViewById(R.id.avatarView);

		// Registered before the contact check, so the unregister in onDestroy still matches when
		// the activity finishes right away.
		EventBus.getDefault().register(this);

		contact = getIntent().getParcelableExtra("contact");
		if(contact == null)
		{
			finish();
			return;
		}

		if(!TextUtils.isEmpty(contact.getHeadimgurl()))
		{
			com.bumptech.glide.Glide.with(this).load(contact.getHeadimgurl()).into(avatarView);
		}

		imei = contact.getImei();

		// Created before the OS and permission checks so that every later path into
		// sendOpenBleCommand finds it.
		loadingDialog = DialogFactory.createWaitDialog(this);

		// Below Lollipop, a non-cancelable dialog with BleCloseClickListener is shown and the
		// setup stops here.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
			MessageDialog messageDialog = new MessageDialog(this);
			messageDialog.setTitleText(getString(2131689913));
			messageDialog.setMessageText(getString(2131689922));
			messageDialog.setPositiveButton(getString(2131689637), new BleCloseClickListener(this));
			messageDialog.setCancelable(false);
			messageDialog.setCanceledOnTouchOutside(false);
			messageDialog.show();

			return;
		}

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			// check location permission
			if(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
			{
				requestPermissions(new String[]
				{
					Manifest.permission.ACCESS_FINE_LOCATION,
					Manifest.permission.ACCESS_COARSE_LOCATION
				}, 2);
				return;
			}
		}

		checkBluetooth();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		try
		{
			if(bleService != null)
			{
				// Drops any scan still queued for this imei so the service does not keep it after
				// the screen closes.
				bleService.removePendingScan(imei);
			}

			if(serviceConnection != null)
			{
				unbindService(serviceConnection);
			}

			try
			{
				// Has its own catch because the receiver is unregistered even on paths where it
				// was never registered, such as a refused permission or an early exit.
				unregisterReceiver(statusReceiver);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		try
		{
			AudioPlayer.release();
			// A null token removes all pending messages and callbacks, including timeoutTask.
			timeoutHandler.removeCallbacksAndMessages(null);
		}
		catch(Exception e)
		{
		}

		EventBus.getDefault().unregister(this);
	}

	// 接收放入EventBus的事件
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(DataHolder event)
	{
		// Events without extras are ignored. Code 106 is handled only when its sender is this
		// contact's imei.
		Bundle extras = event.getExtras();
		if(extras == null)
		{
			return;
		}

		String status = extras.getString("status");
		String msg = extras.getString("msg");

		String sender = extras.getString("sender");
		int code = event.getCode();

		if (code == 2)
		{
		}
		else if (code == 106)
		{
			if (TextUtils.equals(sender, imei))
			{
				TextUtils.equals(status, "0");
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case android.R.id.home:
				finish();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		if (requestCode == 1)
		{
			// Refusing BLUETOOTH_ADMIN shows a toast and closes the screen. Granting it resumes at
			// checkPermissionAndRegister.
			if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
			{
				checkPermissionAndRegister();
			}
			else
			{
				Toast.makeText(this, 2131689614, Toast.LENGTH_SHORT).show();
				finish();
			}
		}
		else if (requestCode == 2)
		{
			// Any refused location grant closes the screen. An empty grant array skips the loop
			// and goes straight on to checkBluetooth.
			for (int i = 0; i < grantResults.length; i++)
			{
				if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
				{
					Toast.makeText(this, 2131689612, Toast.LENGTH_SHORT).show();
					finish();
					return;
				}
			}

			checkBluetooth();
		}
	}
}
