/*
 * Handles an EmptyEntity reply for AlarmAty: success does nothing, while failure dismisses the
 * activity's loading dialog if present and logs the throwable's message, skipping a null
 * throwable.
 */
package com.norrano.yiyuanwatch.aty;

import android.util.Log;

import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.EmptyEntity;

class AlarmEmptyCallback implements AppCallback<EmptyEntity> {
    final AlarmAty activity;

    AlarmEmptyCallback(AlarmAty activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(EmptyEntity entity) {
    }

    @Override
    public void onFailure(Throwable t) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        if (t != null) {
            Log.e("AlarmAty", "details:" + t.getMessage());
        }
    }
}
