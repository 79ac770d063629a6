package com.norrano.yiyuanwatch.contacts;

import android.util.Log;

import org.litepal.crud.callback.CountCallback;

class UnreadCountCallback implements CountCallback
{
	final ContactsFragment indexFragment;
	final String imei;
	final int position;

	UnreadCountCallback(ContactsFragment f, String imei, int p)
	{
		indexFragment = f;
		this.imei = imei;
		position = p;
	}

	@Override
	public void onFinish(int count)
	{
		int preCount = 0;

		try
		{
			// A missing IMEI makes the unboxing throw. The exception is logged and preCount stays
			// 0.
			preCount = indexFragment.unreadCounts.get(imei);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		if (preCount != count)
		{
			// A negative count is stored as 0. The row is redrawn only when the count changed.
			if (count < 0)
				count = 0;
			indexFragment.unreadCounts.put(imei, count);

			if (indexFragment.adapter != null)
			{
				indexFragment.adapter.notifyItemChanged(position);
			}
		}

		Log.i("IndexFrg", "onFinish: " + count);
	}
}
