/*
 * Handles the reply to a ClasstimeAty save request. It closes the progress dialog on every reply,
 * and on success shows a toast chosen by the server's result code.
 */
package com.norrano.yiyuanwatch.aty;

import android.text.TextUtils;
import android.widget.Toast;

import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.EmptyEntity;
import com.norrano.yiyuanwatch.util.ErrorMessages;

class ClasstimeResultCallback implements AppCallback<EmptyEntity>
{
	final ClasstimeAty activity;

	ClasstimeResultCallback(ClasstimeAty aty)
	{
		activity = aty;
	}

	@Override
	public void onSuccess(EmptyEntity entity)
	{
		if (activity.progressDialog != null)
			activity.progressDialog.dismiss();
		if (entity == null)
			return;

		Toast toast;
		String result = entity.getResult();
		// A result of "0" shows a fixed string resource. Any other result, null included, shows
		// the text ErrorMessages maps from the reason.
		if (TextUtils.equals(result, "0"))
		{
			 toast = Toast
				.makeText(activity, 2131689870, Toast.LENGTH_SHORT);
		}
		else
		{
			String reason = entity.getReason();
			String msg = ErrorMessages.getErrorMessage(activity, reason);
			// The "" + prefix turns a null message into the text "null" instead of passing null to
			// the toast.
			toast = Toast.makeText(activity, "" + msg, Toast.LENGTH_SHORT);
		}

		toast.show();
	}

	@Override
	public void onFailure(Throwable t)
	{
		t.printStackTrace();
		if (activity.progressDialog != null)
			activity.progressDialog.dismiss();
	}
}
