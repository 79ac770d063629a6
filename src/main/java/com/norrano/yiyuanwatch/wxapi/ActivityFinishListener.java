/*
 * Closes the payment result activity when any button of the dialog it is attached to is clicked.
 */
package com.norrano.yiyuanwatch.wxapi;

import android.content.DialogInterface;

class ActivityFinishListener implements DialogInterface.OnClickListener
{

	final WXPayEntryActivity	activity;

	ActivityFinishListener(WXPayEntryActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.finish();
	}
}
