/*
 * Fills InfoAty's gender and birthday views from the server's device-info reply. The progress
 * dialog is dismissed first on every outcome. On result "0" the first info record is read;
 * otherwise the reason becomes a toast.
 */
package com.norrano.yiyuanwatch.aty;

import android.text.TextUtils;
import android.widget.Toast;

import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.DeviceInfoEntity;
import com.norrano.yiyuanwatch.R;

class DeviceInfoCallback implements AppCallback<DeviceInfoEntity> {

    final InfoAty infoAty;

    DeviceInfoCallback(InfoAty infoAty) {
        this.infoAty = infoAty;
    }


    @Override public void onSuccess(DeviceInfoEntity deviceInfoEntity) {

        if (infoAty.progressDialog != null) infoAty.progressDialog.dismiss();

        if (deviceInfoEntity == null) return;

        if (TextUtils.equals(deviceInfoEntity.getResult(), "0")) {
            // The first record is taken without a size check, so the list must not be empty.
            DeviceInfoEntity.Info info = deviceInfoEntity.getDeviceinfo().get(0);

            String sex = info.getSex();
            String birthday = info.getBirthday();

            if (infoAty.genderText != null) {
                String temp = infoAty.getString(R.string.unknown);
                // Sex code "1" shows male and "2" shows female; anything else, null included,
                // keeps the unknown label.
                if (TextUtils.equals(sex, "1")) {
                    temp = infoAty.getString(R.string.male);
                } else if (TextUtils.equals(sex, "2")) {
                    temp = infoAty.getString(R.string.female);
                }

                infoAty.genderText.setText(temp);
            }

            if (infoAty.birthdayText != null) {

                String temp = birthday;

                if (!TextUtils.isEmpty(temp)) {
                    // Only the text before the first space is kept, dropping any time part that
                    // follows the date.
                    String[] arr = temp.split(" ");
                    temp = arr[0];
                } else {
                    // A null or empty birthday shows the unlimited label instead.
                    temp = infoAty.getString(R.string.unlimited);
                }

                infoAty.birthdayText.setText(temp);

            }

        } else {

            String result = com.norrano.yiyuanwatch.util.ErrorMessages.getErrorMessage(infoAty, deviceInfoEntity.getReason());
            Toast.makeText(infoAty, result + "", Toast.LENGTH_SHORT).show();
        }

    }

    @Override public void onFailure(Throwable throwable) {
        if (infoAty.progressDialog != null) infoAty.progressDialog.dismiss();
        throwable.printStackTrace();
    }
}
