/*
 * Handles the server's device-setting reply for the class-time screen. The progress dialog is
 * dismissed on every outcome. A result of "0" passes the first setting's classtime string to
 * applyClasstime, and any other result is shown as a toast built from the reason.
 */
package com.norrano.yiyuanwatch.aty;

import android.text.TextUtils;
import android.widget.Toast;

import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.DeviceSettingEntity;

import java.util.List;

class ClasstimeSettingCallback implements AppCallback<DeviceSettingEntity> {

    final ClasstimeAty classtimeAty;

    ClasstimeSettingCallback(ClasstimeAty classtimeAty) {
        this.classtimeAty = classtimeAty;
    }


    @Override public void onSuccess(DeviceSettingEntity deviceSettingEntity) {

        if (classtimeAty.progressDialog != null) classtimeAty.progressDialog.dismiss();

        if (deviceSettingEntity == null) return;

        if (TextUtils.equals(deviceSettingEntity.getResult(), "0")) {
            List<DeviceSettingEntity.DeviceSetting> deviceSettings = deviceSettingEntity.getDevicesetting();
            // The first setting is taken without a size check, so the reply must hold at least one
            // entry.
            DeviceSettingEntity.DeviceSetting deviceSetting = deviceSettings.get(0);
            String classtime = deviceSetting.getClasstime();
            classtimeAty.applyClasstime(classtime);
        } else {

            String result = com.norrano.yiyuanwatch.util.ErrorMessages.getErrorMessage(classtimeAty, deviceSettingEntity.getReason());
            Toast.makeText(classtimeAty, result + "", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Failure only logs the stack trace; the screen keeps the times it already shows.
     */
    @Override public void onFailure(Throwable throwable) {
        if (classtimeAty.progressDialog != null) classtimeAty.progressDialog.dismiss();
        throwable.printStackTrace();
    }
}
