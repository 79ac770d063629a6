/*
 * Ends InputDeviceInfoAty after a successful save: it hands RESULT_OK with the device's IMEI under
 * the "imei" extra back to the starting screen, then finishes.
 */
package com.norrano.yiyuanwatch.aty;

import android.app.Activity;
import android.content.Intent;

class ResultRunnable implements Runnable
{
	final DeviceInfoSaveCallback callback;

	ResultRunnable(DeviceInfoSaveCallback c)
	{
		callback = c;
	}

	@Override
	public void run()
	{
		Intent intent = new Intent();
		intent.putExtra("imei", callback.activity.imei);
		callback.activity.setResult(Activity.RESULT_OK, intent);
		callback.activity.finish();
	}
}
