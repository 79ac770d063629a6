package com.norrano.yiyuanwatch.contacts;

import android.util.Log;

import org.litepal.crud.callback.CountCallback;

class ItemCountCallback implements CountCallback
{
	final ContactsFragment indexFragment;
	final String key;
	final int position;

	ItemCountCallback(ContactsFragment f, String k, int p)
	{
		indexFragment = f;
		key = k;
		position = p;
	}

	@Override
	public void onFinish(int count)
	{
		int preCount = 0;

		try
		{
			// A missing key makes the unboxing throw. The exception is logged and preCount stays
			// 0.
			preCount = indexFragment.indexMap.get(key);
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
			indexFragment.indexMap.put(key, count);

			if (indexFragment.adapter != null)
			{
				indexFragment.adapter.notifyItemChanged(position);
			}
		}

		Log.i("IndexFrg", "onFinish: " + count);
	}
}
