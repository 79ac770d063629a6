/*
 * Fills ToPayAty's payment-option group from the server's list of pay types, adding one view per
 * entry built by createPayOption. A null list or a failure only closes the progress dialog.
 */
package com.norrano.yiyuanwatch.aty;

import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.PayTypeEntity;

import java.util.List;

class PayTypeCallback implements AppCallback<List<PayTypeEntity>>
{
	final ToPayAty activity;

	PayTypeCallback(ToPayAty a)
	{
		activity = a;
	}

	@Override
	public void onSuccess(List<PayTypeEntity> list)
	{
		if (!activity.isFinishing())
			if (activity.progressDialog != null)
				activity.progressDialog.dismiss();
		if (list == null)
			return;

		for (PayTypeEntity payTypeEntity : list)
		{
			String type = payTypeEntity.getPtype();
			String price = payTypeEntity.getPrice();
			String desc = payTypeEntity.getDesc();
			if (activity.payTypeGroup != null)
				activity.payTypeGroup.addView(activity.createPayOption(type, price + "——" + desc));
		}
	}

	@Override
	public void onFailure(Throwable t)
	{
		t.printStackTrace();
		if (!activity.isFinishing())
			if (activity.progressDialog != null)
				activity.progressDialog.dismiss();
	}
}
