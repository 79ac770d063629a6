/*
 * Handles the server's reply to a step command sent from StepAty.
 */
package com.norrano.yiyuanwatch.aty;

import android.text.TextUtils;
import android.widget.Toast;

import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.EmptyEntity;
import com.norrano.yiyuanwatch.util.ErrorMessages;

class StepCommandCallback implements AppCallback<EmptyEntity> {

    private final StepAty activity;

    StepCommandCallback(StepAty activity) {
        this.activity = activity;
    }

    /**
     * Silent on success; only a non-"0" result shows a toast, and no dialog is handled here.
     */
    @Override
    public void onSuccess(EmptyEntity entity) {
        if (entity == null) {
            return;
        }
        Toast toast;
        if (!TextUtils.equals(entity.getResult(), "0")) {
            String reason = entity.getReason();
            // The server reason is mapped to a display message; a null message shows as "null".
            String m = ErrorMessages.getErrorMessage(activity, reason);
            toast = Toast.makeText(activity, "" + m, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Failures are only logged; the user sees nothing.
     */
    @Override
    public void onFailure(Throwable ex) {
        ex.printStackTrace();
    }
}
