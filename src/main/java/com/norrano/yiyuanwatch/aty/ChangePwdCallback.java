/*
 * Turns the server's reply to a password change into a toast for ChangePwdAty, after dismissing
 * its loading dialog. A "0" result shows a fixed success string resource. Any other result shows
 * the text ErrorMessages gives for the reason. A null reply shows nothing.
 */
package com.norrano.yiyuanwatch.aty;

import android.text.TextUtils;
import android.widget.Toast;

import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.EmptyEntity;
import com.norrano.yiyuanwatch.util.ErrorMessages;

class ChangePwdCallback implements AppCallback<EmptyEntity> {
    final ChangePwdAty activity;

    ChangePwdCallback(ChangePwdAty activity) {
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
        // One Toast is built in whichever branch runs and is shown once after the if.
        Toast toast;
        if (TextUtils.equals(emptyEntity.getResult(), "0")) {
            toast = Toast.makeText(activity, 2131689631, Toast.LENGTH_SHORT);
        } else {
            String msg = ErrorMessages.getErrorMessage(activity, emptyEntity.getReason());
            toast = Toast.makeText(activity, "" + msg, Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    @Override
    public void onFailure(Throwable throwable) {
        // A transport failure only logs and closes the dialog, with no toast.
        throwable.printStackTrace();

        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
    }
}
