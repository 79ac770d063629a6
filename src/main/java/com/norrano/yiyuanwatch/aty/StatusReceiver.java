/*
 * Applies connection-status broadcasts to BleConDevsAty. The device with the broadcast IMEI takes
 * the new status, and only its row is redrawn. A status of 0 for an IMEI found among the contacts
 * makes the activity show an alert.
 */
package com.norrano.yiyuanwatch.aty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.norrano.yiyuansdk.server.app.entity.ObjectEntity;
import com.norrano.yiyuanwatch.bean.BleDevice;

class StatusReceiver extends BroadcastReceiver
{
	final BleConDevsAty activity;

	StatusReceiver(BleConDevsAty a)
	{
		activity = a;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// A missing "status" extra reads as -1, and broadcasts without an IMEI are ignored before
		// any lookup.
		int status = intent.getIntExtra("status", -1);
		String imei = intent.getStringExtra("imei");
		if (TextUtils.isEmpty(imei))
			return;

		for (int j = 0; j < activity.devices.size(); j++)
		{
			BleDevice device = activity.devices.get(j);
			if (TextUtils.equals(device.getImei(), imei))
			{
				device.setStatus(status);
				if (activity.adapter != null)
					activity.adapter.notifyItemChanged(j);
				break;
			}
		}

		if (status == 0)
		{
			for (ObjectEntity.Contact contact : activity.contacts)
			{
				if (imei.equals(contact.getImei()))
				{
					// There is no break here, so showAlert runs once for each contact that has
					// this IMEI.
					activity.showAlert();
				}
			}
		}
	}
}
