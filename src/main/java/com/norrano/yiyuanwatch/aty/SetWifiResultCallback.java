/*
 * Handles the server's acknowledgement of a wifi configuration sent for SetWifiAty. A null reply,
 * a non-"0" result or a transport failure closes loadingDialog. The non-"0" case also toasts the
 * reason's error message.
 */
package com.norrano.yiyuanwatch.aty;

import android.text.TextUtils;
import android.widget.Toast;

import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.EmptyEntity;
import com.norrano.yiyuanwatch.util.ErrorMessages;

class SetWifiResultCallback implements AppCallback<EmptyEntity> {
    final SetWifiAty activity;

    SetWifiResultCallback(SetWifiAty activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(EmptyEntity emptyEntity) {
        // A null reply closes the dialog and shows no message.
        if (emptyEntity == null) {
            if (activity.loadingDialog != null) {
                activity.loadingDialog.dismiss();
            }
            return;
        }
        // on success the dialog stays open until the watch answers
        if (!TextUtils.equals(emptyEntity.getResult(), "0")) {
            if (activity.loadingDialog != null) {
                activity.loadingDialog.dismiss();
            }
            String error = ErrorMessages.getErrorMessage(activity, emptyEntity.getReason());
            Toast.makeText(activity, "" + error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        // No toast is shown here, so the only sign of a failure is the closed dialog.
        throwable.printStackTrace();
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
    }
}
