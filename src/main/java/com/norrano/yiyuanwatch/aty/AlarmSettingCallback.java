/*
 * Receives the device-setting reply for AlarmAty and hands its alarm-time string to the activity's
 * parseAlarms. Both outcomes first dismiss the loading dialog if present, so it closes even when
 * the reply is null or rejected.
 */
package com.norrano.yiyuanwatch.aty;

import android.text.TextUtils;
import android.widget.Toast;

import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.DeviceSettingEntity;
import com.norrano.yiyuanwatch.util.ErrorMessages;

class AlarmSettingCallback implements AppCallback<DeviceSettingEntity> {
    final AlarmAty activity;

    AlarmSettingCallback(AlarmAty activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(DeviceSettingEntity entity) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        if (entity == null) {
            return;
        }
        // On result "0" only the first entry of the device-setting list is read; any other result
        // shows a toast of the message ErrorMessages maps from the reason.
        if (TextUtils.equals(entity.getResult(), "0")) {
            DeviceSettingEntity.DeviceSetting deviceSetting = entity.getDevicesetting().get(0);
            String alarmTime = deviceSetting.getAlarmtime();
            activity.parseAlarms(alarmTime);
        } else {
            String message = ErrorMessages.getErrorMessage(activity, entity.getReason());
            Toast.makeText(activity, "" + message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Throwable t) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        t.printStackTrace();
    }
}
