/*
 * Handles the reply to a server request started from AlarmAty. On both success and failure it
 * closes the activity's loading dialog, and only a non-null success reply shows a toast built from
 * its result.
 */
package com.norrano.yiyuanwatch.aty;

import android.text.TextUtils;
import android.widget.Toast;

import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.EmptyEntity;
import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuanwatch.util.ErrorMessages;

class AlarmResultCallback implements AppCallback<EmptyEntity> {

    private final AlarmAty activity;

    AlarmResultCallback(AlarmAty activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(EmptyEntity response) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        if (response == null) {
            return;
        }
        Toast toast;
        // A result of "0" shows a fixed string resource. Any other result, null included, shows
        // the message ErrorMessages derives from the reason.
        if (TextUtils.equals(response.getResult(), "0")) {
            toast = Toast.makeText(activity, R.string.room_toast, Toast.LENGTH_SHORT);
        } else {
            String message = ErrorMessages.getErrorMessage(
                    activity, response.getReason());
            toast = Toast.makeText(activity, "" + message, Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    @Override
    public void onFailure(Throwable e) {
        // Failure only logs the error and closes the dialog, with no toast.
        e.printStackTrace();
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
    }

}
