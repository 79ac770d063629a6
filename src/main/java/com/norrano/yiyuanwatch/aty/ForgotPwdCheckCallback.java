/*
 * Handles the server's check in FlavorForgotPwdAty's forgot-password flow. On result "0" it opens
 * SetPwdAty with the activity's phone in the "phone" extra. Any other result shows the reason's
 * error message as a toast.
 */
package com.norrano.yiyuanwatch.aty;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.EmptyEntity;
import com.norrano.yiyuanwatch.util.ErrorMessages;

class ForgotPwdCheckCallback implements AppCallback<EmptyEntity> {
    final FlavorForgotPwdAty activity;

    ForgotPwdCheckCallback(FlavorForgotPwdAty aty) {
        this.activity = aty;
    }

    @Override
    public void onSuccess(EmptyEntity entity) {
        // A reply that arrives after the activity has started finishing is dropped, so neither its
        // dialog nor its views are touched.
        if (activity.isFinishing()) {
            return;
        }

        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        if (entity == null) {
            return;
        }

        if (TextUtils.equals(entity.getResult(), "0")) {
            Intent intent = new Intent(activity, SetPwdAty.class);
            intent.putExtra("phone", activity.phone);
            // Request code 2 identifies this launch when SetPwdAty returns its result.
            activity.startActivityForResult(intent, 2);
        } else {
            String msg = ErrorMessages.getErrorMessage(activity, entity.getReason());
            Toast.makeText(activity, "" + msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        // This path has no isFinishing check, unlike onSuccess.
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }

        throwable.printStackTrace();
    }
}
