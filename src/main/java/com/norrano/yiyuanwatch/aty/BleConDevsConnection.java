/*
 * Binds the BleConDevsAty screen to BleService. Once connected, it stores the service on the
 * activity and copies each device the service reports into the activity's device list. Each device
 * takes its name and picture from the first contact with the same IMEI. If the contacts are empty
 * when the binding completes, devices keep the names the service gave them.
 */
package com.norrano.yiyuanwatch.aty;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import com.norrano.yiyuansdk.server.app.entity.ObjectEntity;
import com.norrano.yiyuanwatch.bean.BleDevice;
import com.norrano.yiyuanwatch.service.BleService;

import java.util.List;

class BleConDevsConnection implements ServiceConnection
{
	final BleConDevsAty activity;

	BleConDevsConnection(BleConDevsAty bleConDevsAty)
	{
		activity = bleConDevsAty;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service)
	{
		// This cast only works with the binder that BleService hands out.
		activity.bleService = ((BleService.BleBinder) service).getService();
		List<BleDevice> bleDevices = activity.bleService.getDevices();

		for (BleDevice device : bleDevices)
		{
			for (ObjectEntity.Contact contact : activity.contacts)
			{
				if (TextUtils.equals(contact.getImei(), device.getImei()))
				{
					device.setName(contact.getOname());
					device.setPictureId(contact.getHeadimgurl());
					// The first contact with a matching IMEI wins, and later duplicates are not
					// looked at.
					break;
				}
			}

			// Devices are appended to whatever the list already holds, and the adapter is
			// refreshed once per device.
			activity.devices.add(device);
			if (activity.adapter != null)
				activity.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name)
	{

	}
}
