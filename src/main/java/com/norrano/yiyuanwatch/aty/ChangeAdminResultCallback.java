/*
 * Reacts to the server's answer to the admin change. Every path closes the activity's progress
 * dialog: a null reply, any result, and a transport failure.
 */
package com.norrano.yiyuanwatch.aty;

import android.text.TextUtils;
import android.widget.Toast;

import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.EmptyEntity;
import com.norrano.yiyuanwatch.util.ErrorMessages;

/**
 * Handles the reply to the change-admin request. On success a toast is shown and the screen
 * closes with RESULT_OK, so the caller can rebuild its menu.
 */
class ChangeAdminResultCallback implements AppCallback<EmptyEntity> {
    final ChangeAdminAty activity;

    ChangeAdminResultCallback(ChangeAdminAty activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(EmptyEntity emptyEntity) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        // A null reply leaves the screen open and shows no message.
        if (emptyEntity == null) {
            return;
        }

        if (TextUtils.equals(emptyEntity.getResult(), "0")) {
            Toast.makeText(activity, 2131689627, Toast.LENGTH_SHORT).show();
            // The result is set before finish so that it is delivered to the activity that started
            // this screen.
            activity.setResult(android.app.Activity.RESULT_OK);
            activity.finish();
        } else {
            // For any result other than "0", the screen stays open and the error text is shown as
            // a toast.
            String msg = ErrorMessages.getErrorMessage(activity, emptyEntity.getReason());
            Toast.makeText(activity, "" + msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        // A transport failure only closes the dialog and logs; the user gets no toast.
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        throwable.printStackTrace();
    }
}
