/*
 * Handles the server's reply to a registration request from RegisterAty. On a result of "0" it
 * shows a success toast and closes the activity; any other result shows the message ErrorMessages
 * gives for the reason. Each path, including a network failure, dismisses the wait dialog if it
 * exists.
 */
package com.norrano.yiyuanwatch.aty;

import android.text.TextUtils;
import android.widget.Toast;

import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.EmptyEntity;
import com.norrano.yiyuanwatch.util.ErrorMessages;

class RegisterCallback implements AppCallback<EmptyEntity> {
    final RegisterAty activity;

    RegisterCallback(RegisterAty aty) {
        activity = aty;
    }

    @Override
    public void onSuccess(EmptyEntity entity) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        // For a null entity the dialog is already closed, no toast is shown and the activity stays
        // open.
        if (entity == null)
            return;
        if (TextUtils.equals(entity.getResult(), "0")) {
            Toast.makeText(activity, 2131689862, Toast.LENGTH_SHORT).show();
            // Closing the activity on success returns the user to the previous screen.
            activity.finish();
        } else {
            String errorMessage = ErrorMessages.getErrorMessage(activity, entity.getReason());
            Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        throwable.printStackTrace();
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
    }
}
