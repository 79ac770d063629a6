package com.norrano.yiyuanwatch.aty;

import android.text.TextUtils;
import android.widget.Toast;

import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.DeviceSettingEntity;
import com.norrano.yiyuanwatch.util.ErrorMessages;

/**
 * Shows the watch's switch settings on DeviceControlAty. The dialog is dismissed whatever the
 * reply.
 */
class DeviceControlCallback implements AppCallback<DeviceSettingEntity> {
    final DeviceControlAty activity;

    DeviceControlCallback(DeviceControlAty activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(DeviceSettingEntity entity) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        if (entity == null) {
            return;
        }
        if (TextUtils.equals(entity.getResult(), "0")) {
            activity.applySettings(entity.getDevicesetting().get(0));
        } else {
            String error = ErrorMessages.getErrorMessage(activity, entity.getReason());
            Toast.makeText(activity, "" + error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Throwable t) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        t.printStackTrace();
    }
}
