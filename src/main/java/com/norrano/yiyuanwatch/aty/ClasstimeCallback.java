/*
 * Handles the reply to a ClasstimeAty server request. Success is ignored; a failure is printed and
 * closes the activity's progress dialog if there is one.
 */
package com.norrano.yiyuanwatch.aty;

import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.EmptyEntity;

class ClasstimeCallback implements AppCallback<EmptyEntity>
{
	final ClasstimeAty activity;

	ClasstimeCallback(ClasstimeAty aty)
	{
		activity = aty;
	}

	@Override
	public void onSuccess(EmptyEntity emptyEntity)
	{

	}

	@Override
	public void onFailure(Throwable t)
	{
		t.printStackTrace();
		if (activity.progressDialog != null)
			activity.progressDialog.dismiss();
	}
}
