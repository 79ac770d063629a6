package com.norrano.yiyuanwatch.aty;

import android.text.TextUtils;
import android.widget.Toast;

import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.CheckImeiEntity;
import com.norrano.yiyuanwatch.util.ErrorMessages;

/**
 * Reply to InputImeiAty's check: a known IMEI goes on to the watch's details, otherwise the
 * server's reason is shown.
 */
class ImeiCheckCallback implements AppCallback<CheckImeiEntity> {
    final InputImeiAty activity;
    final String imei;

    ImeiCheckCallback(InputImeiAty activity, String imei) {
        this.activity = activity;
        this.imei = imei;
    }

    @Override
    public void onSuccess(CheckImeiEntity entity) {
        activity.loadingDialog.dismiss();
        if (TextUtils.equals(entity.getResult(), "0")) {
            activity.showDeviceInfo(imei, entity.getDtype(), entity.getOname());
        } else {
            String msg = ErrorMessages.getErrorMessage(activity, entity.getReason());
            Toast.makeText(activity, "" + msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Throwable t) {
        t.printStackTrace();
        activity.loadingDialog.dismiss();
    }
}
