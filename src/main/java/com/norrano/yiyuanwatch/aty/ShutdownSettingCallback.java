/*
 * Loads the current timed-shutdown setting from the server's device-setting reply. On result "0"
 * the first entry's openclosetime string goes to applyState; otherwise the reason is shown as a
 * toast.
 */
package com.norrano.yiyuanwatch.aty;

import android.text.TextUtils;
import android.widget.Toast;

import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.DeviceSettingEntity;

import java.util.List;

class ShutdownSettingCallback implements AppCallback<DeviceSettingEntity> {

    final TimingShutdownAty shutdownAty;

    ShutdownSettingCallback(TimingShutdownAty shutdownAty) {
        this.shutdownAty = shutdownAty;
    }


    @Override public void onSuccess(DeviceSettingEntity deviceSettingEntity) {
        // A finishing activity or a null reply returns before the dialog is dismissed.
        if (shutdownAty.isFinishing() || deviceSettingEntity == null) return;

        if (shutdownAty.progressDialog != null) shutdownAty.progressDialog.dismiss();

        if (TextUtils.equals(deviceSettingEntity.getResult(), "0")) {
            List<DeviceSettingEntity.DeviceSetting> list = deviceSettingEntity.getDevicesetting();

            // A null or empty setting list leaves the screen as it is, with the dialog already
            // dismissed.
            if (list != null && list.size() > 0) {
                DeviceSettingEntity.DeviceSetting deviceSetting = list.get(0);
                String openclosetime = deviceSetting.getOpenclosetime();
                shutdownAty.applyState(openclosetime);
            }
        } else {
            String result = com.norrano.yiyuanwatch.util.ErrorMessages.getErrorMessage(shutdownAty, deviceSettingEntity.getReason());
            Toast.makeText(shutdownAty, result + "", Toast.LENGTH_SHORT).show();
        }
    }

    @Override public void onFailure(Throwable throwable) {
        // Failure prints the trace, then dismisses the dialog only while the activity is still
        // alive.
        throwable.printStackTrace();
        if (shutdownAty.isFinishing()) return;

        if (shutdownAty.progressDialog != null) shutdownAty.progressDialog.dismiss();
    }
}
