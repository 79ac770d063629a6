/*
 * Handles the reply to saving device details from InputDeviceInfoAty and closes the loading dialog
 * first. On result "0" it posts a DataHolder with code 4 to EventBus and shows a success toast. It
 * then posts a ResultRunnable to the activity's handler, which returns the IMEI to the caller and
 * closes the screen. Any other result shows the mapped error message.
 */
package com.norrano.yiyuanwatch.aty;

import android.text.TextUtils;
import android.widget.Toast;

import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.EmptyEntity;
import com.norrano.yiyuanwatch.event.DataHolder;
import com.norrano.yiyuanwatch.util.ErrorMessages;

import org.greenrobot.eventbus.EventBus;

class DeviceInfoSaveCallback implements AppCallback<EmptyEntity>
{
	final InputDeviceInfoAty activity;

	DeviceInfoSaveCallback(InputDeviceInfoAty aty)
	{
		activity = aty;
	}

	@Override
	public void onSuccess(EmptyEntity emptyEntity)
	{
		if (activity.loadingDialog != null)
			activity.loadingDialog.dismiss();
		String result = emptyEntity.getResult();
		if (TextUtils.equals(result, "0"))
		{
			EventBus.getDefault().post(new DataHolder(4));

			Toast.makeText(activity, 2131689606, Toast.LENGTH_SHORT).show();

			// Posting the runnable means the result and finish happen in a later message on the
			// handler's thread, not inside this callback.
			activity.handler.post(new ResultRunnable(this));
		}
		else
		{
			String msg = ErrorMessages
				.getErrorMessage(activity, emptyEntity
					.getReason());
			Toast.makeText(activity, "" + msg, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure(Throwable t)
	{
		t.printStackTrace();
		if (activity.loadingDialog != null)
			activity.loadingDialog.dismiss();
	}
}
