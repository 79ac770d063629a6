/*
 * Handles the server's reply to a device-setting query made from CareAty. It first closes the
 * activity's wait dialog. On a result of "0" it passes the care time of the first returned setting
 * to the activity; on any other result it shows a toast with the message ErrorMessages gives for
 * the reason. A network failure only closes the dialog and prints the stack trace.
 */
package com.norrano.yiyuanwatch.aty;

import android.text.TextUtils;
import android.widget.Toast;

import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.DeviceSettingEntity;
import com.norrano.yiyuanwatch.util.ErrorMessages;

import java.util.List;

class CareSettingCallback implements AppCallback<DeviceSettingEntity> {
    final CareAty activity;

    CareSettingCallback(CareAty aty) {
        activity = aty;
    }

    @Override
    public void onSuccess(DeviceSettingEntity entity) {
        // The dialog is dismissed before any other check, so it also closes when the reply entity
        // is null.
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        if (entity == null) {
            return;
        }
        if (TextUtils.equals(entity.getResult(), "0")) {
            // success
            List<DeviceSettingEntity.DeviceSetting> settings = entity.getDevicesetting();
            // Only the first entry of the returned list is read; any further settings are ignored.
            DeviceSettingEntity.DeviceSetting setting = settings.get(0);
            String careTime = setting.getCaretime();
            activity.applyCareTime(careTime);
        } else {
            String errorMessage = ErrorMessages.getErrorMessage(activity, entity.getReason());
            // Concatenating with an empty string always makes the toast text a String, so a null
            // message would appear as the word null.
            Toast.makeText(activity, "" + errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        throwable.printStackTrace();
    }
}
