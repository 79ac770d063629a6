/*
 * Writes the outcome of a find-device request into FindDeviceAty's statusView rather than showing
 * a toast. A null reply and a transport failure both show the same string resource. Result "0"
 * shows a different one. Any other result shows the ErrorMessages text for the reason. Every write
 * checks that statusView is not null first.
 */
package com.norrano.yiyuanwatch.aty;

import android.text.TextUtils;

import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.EmptyEntity;
import com.norrano.yiyuanwatch.util.ErrorMessages;

class FindDeviceResultCallback implements AppCallback<EmptyEntity> {
    final FindDeviceAty activity;

    FindDeviceResultCallback(FindDeviceAty activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(EmptyEntity emptyEntity) {
        if (emptyEntity == null) {
            if (activity.statusView != null) {
                activity.statusView.setText(2131689881);
            }
            return;
        }

        if (TextUtils.equals(emptyEntity.getResult(), "0")) {
            if (activity.statusView != null) {
                activity.statusView.setText(2131689883);
            }
        }else {
            String error = ErrorMessages.getErrorMessage(activity, emptyEntity.getReason());
            if (activity.statusView != null) {
                // Prefixing with "" makes a null message appear as the text "null" instead of
                // passing null to setText.
                activity.statusView.setText("" + error);
            }
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        throwable.printStackTrace();

        if (activity.statusView != null) {
            activity.statusView.setText(2131689881);
        }
    }
}
