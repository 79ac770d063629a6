/*
 * Handles the server reply to one device-control command from DeviceControlAty, keyed by the
 * action string given when it is built. A result of "0" disables and relabels the close button for
 * "close" or shows a sent toast for "playvoice". Any other result shows the mapped error text and,
 * like a network failure, flips the matching switch back. Each flip detaches the activity's
 * listener first, so restoring the state does not fire onCheckedChanged and send the command
 * again.
 */
package com.norrano.yiyuanwatch.aty;

import android.text.TextUtils;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.EmptyEntity;
import com.norrano.yiyuanwatch.util.ErrorMessages;

// 操作失败重新切换开关
class DeviceControlResultCallback implements AppCallback<EmptyEntity>
{
	/**
	 * Compared with "close", "playvoice" and the five switch names; any other value gets only the
	 * error toast on a non-zero result.
	 */
	final String action;
	final DeviceControlAty deviceControl;
	DeviceControlResultCallback(DeviceControlAty deviceControl, String action)
	{
		this.deviceControl = deviceControl;
		this.action = action;
	}
	@Override
	public void onSuccess(EmptyEntity entity)
	{
		if(TextUtils.equals(entity.getResult(), "0"))
		{
			if(TextUtils.equals(action, "close"))
			{
				// After a confirmed close, the button is disabled so it cannot be pressed again.
				deviceControl.closeView.setEnabled(false);
				deviceControl.closeView.setText(2131689586);
			}
			else if(TextUtils.equals(action, "playvoice"))
			{
				// The toast is skipped once the activity is finishing.
				if(!deviceControl.isFinishing())
				{
					Toast.makeText(deviceControl, "指令发送成功", Toast.LENGTH_SHORT).show();
				}
			}
		}
		else
		{
			// The reason code is turned into text; prefixing "" makes a null message print as
			// "null" instead of failing.
			String errorMessage = ErrorMessages.getErrorMessage(deviceControl, entity.getReason());
			if(!deviceControl.isFinishing())
			{
				Toast.makeText(deviceControl, "" + errorMessage, Toast.LENGTH_SHORT).show();
			}

			// 如果是操作某个开关失败，则将其回复到之前的状态
			if(TextUtils.equals(action, "rateswitch"))
			{
				deviceControl.rateSwitch.setOnCheckedChangeListener(null);
				// Inverting the current state undoes one toggle. Because the listener is removed,
				// setChecked does not call back into DeviceControlAty, and the listener is set
				// again right after.
				deviceControl.rateSwitch.setChecked(!deviceControl.rateSwitch.isChecked());
				deviceControl.rateSwitch.setOnCheckedChangeListener(deviceControl);
			}
			else if(TextUtils.equals(action, "filterswitch"))
			{
				deviceControl.filterSwitch.setOnCheckedChangeListener(null);
				deviceControl.filterSwitch.setChecked(!deviceControl.filterSwitch.isChecked());
				deviceControl.filterSwitch.setOnCheckedChangeListener(deviceControl);
			}
			else if(TextUtils.equals(action, "stepswitch"))
			{
				deviceControl.stepSwitch.setOnCheckedChangeListener(null);
				deviceControl.stepSwitch.setChecked(!deviceControl.stepSwitch.isChecked());
				deviceControl.stepSwitch.setOnCheckedChangeListener(deviceControl);
			}
			else if(TextUtils.equals(action, "defenseswitch"))
			{
				deviceControl.defenseSwitch.setOnCheckedChangeListener(null);
				deviceControl.defenseSwitch.setChecked(!deviceControl.defenseSwitch.isChecked());
				deviceControl.defenseSwitch.setOnCheckedChangeListener(deviceControl);
			}
			else if(TextUtils.equals(action, "falldownswitch"))
			{
				deviceControl.fallDownSwitch.setOnCheckedChangeListener(null);
				deviceControl.fallDownSwitch.setChecked(!deviceControl.fallDownSwitch.isChecked());
				deviceControl.fallDownSwitch.setOnCheckedChangeListener(deviceControl);
			}
		}
	}

	@Override
	public void onFailure(Throwable e)
	{
		// On a network failure there is no toast; only the switch named by action is flipped back,
		// with the same listener swap.
		e.printStackTrace();
		if(TextUtils.equals(action, "rateswitch"))
		{
			deviceControl.rateSwitch.setOnCheckedChangeListener(null);
			deviceControl.rateSwitch.setChecked(!deviceControl.rateSwitch.isChecked());
			deviceControl.rateSwitch.setOnCheckedChangeListener(deviceControl);
		}
		else if(TextUtils.equals(action, "filterswitch"))
		{
			deviceControl.filterSwitch.setOnCheckedChangeListener(null);
			deviceControl.filterSwitch.setChecked(!deviceControl.filterSwitch.isChecked());
			deviceControl.filterSwitch.setOnCheckedChangeListener(deviceControl);
		}
		else if(TextUtils.equals(action, "stepswitch"))
		{
			deviceControl.stepSwitch.setOnCheckedChangeListener(null);
			deviceControl.stepSwitch.setChecked(!deviceControl.stepSwitch.isChecked());
			deviceControl.stepSwitch.setOnCheckedChangeListener(deviceControl);
		}
		else if(TextUtils.equals(action, "defenseswitch"))
		{
			deviceControl.defenseSwitch.setOnCheckedChangeListener(null);
			deviceControl.defenseSwitch.setChecked(!deviceControl.defenseSwitch.isChecked());
			deviceControl.defenseSwitch.setOnCheckedChangeListener(deviceControl);
		}
		else if(TextUtils.equals(action, "falldownswitch"))
		{
			deviceControl.fallDownSwitch.setOnCheckedChangeListener(null);
			deviceControl.fallDownSwitch.setChecked(!deviceControl.fallDownSwitch.isChecked());
			deviceControl.fallDownSwitch.setOnCheckedChangeListener(deviceControl);
		}
	}
}
