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
	public void onClick(DialogInterface arg0, int arg1)
	{
		activity.finish();
	}
}
