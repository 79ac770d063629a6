package com.norrano.yiyuanwatch.aty;

import android.text.TextUtils;
import android.widget.Toast;

import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.EmptyEntity;
import com.norrano.yiyuanwatch.util.ErrorMessages;

/**
 * Handles the server reply for deleting the family number at position. The row is removed only
 * when the server reports result "0".
 */
class FamilyNumberDeleteCallback implements AppCallback<EmptyEntity>{
    final FamilyNumberAty activity;
    final int position;

    FamilyNumberDeleteCallback(FamilyNumberAty aty, int position) {
        activity = aty;
        this.position = position;
    }

    @Override
    public void onSuccess(EmptyEntity entity) {

        // The dialog is dismissed before any other check, so it closes even on a null or failed
        // reply.
        if (activity.loadingDialog != null){
            activity.loadingDialog.dismiss();
        }
        if (entity == null) {
            return;
        }

        if (TextUtils.equals(entity.getResult(), "0")) {
            Toast.makeText(activity, 2131689659, Toast.LENGTH_SHORT).show();
            // Removing from numbers and the adapter at the same index keeps both lists aligned.
            // position must still be valid.
            activity.numbers.remove(position);
            if (activity.adapter != null){
                activity.adapter.notifyItemRemoved(position);
            }
        } else {
            String message = ErrorMessages.getErrorMessage(activity, entity.getReason());
            Toast.makeText(activity, "" + message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Throwable t) {
        t.printStackTrace();

        if (activity.loadingDialog != null){
            activity.loadingDialog.dismiss();
        }
    }
}
