/*
 * Shows a server reply for SetWifiAty in its emptyView rather than as a toast. Result "0" sets a
 * fixed string resource, and other results set the ErrorMessages text for the reason.
 * loadingDialog is dismissed first, so null replies and failures close it without changing the
 * text.
 */
package com.norrano.yiyuanwatch.aty;

import android.text.TextUtils;

import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.EmptyEntity;
import com.norrano.yiyuanwatch.util.ErrorMessages;

class SetWifiStatusCallback implements AppCallback<EmptyEntity> {
    final SetWifiAty activity;

    SetWifiStatusCallback(SetWifiAty activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(EmptyEntity emptyEntity) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        if (emptyEntity == null) {
            return;
        }
        if (TextUtils.equals(emptyEntity.getResult(), "0")) {
            activity.emptyView.setText(2131689740);
        }else {
            String error = ErrorMessages.getErrorMessage(activity, emptyEntity.getReason());
            activity.emptyView.setText(error);
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        throwable.printStackTrace();
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
    }
}
