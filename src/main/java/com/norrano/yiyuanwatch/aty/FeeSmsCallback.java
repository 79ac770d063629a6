/*
 * Handles the server reply for HistorySmsAty's fee SMS request: the progress dialog is dismissed
 * first on both success and failure, and a reply becomes a success toast or a mapped-error toast.
 */
package com.norrano.yiyuanwatch.aty;

import android.text.TextUtils;
import android.widget.Toast;

import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.EmptyEntity;
import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuanwatch.util.ErrorMessages;

/**
 * Reports the server's reply to the fee SMS request with a toast; the list itself is not changed here.
 */
class FeeSmsCallback implements AppCallback<EmptyEntity> {
    private final HistorySmsAty activity;
    FeeSmsCallback(HistorySmsAty activity) {
        this.activity = activity;
    }
    @Override
    public void onSuccess(EmptyEntity entity) {
        // Dismissing before the null check closes the dialog even when no entity came back.
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        if (entity == null) {
            return;
        }
        Toast toast;
        // "0" means accepted; otherwise the reason is mapped to text.
        if (TextUtils.equals(entity.getResult(), "0")) {
            toast = Toast.makeText(activity, R.string.string_delete_success, Toast.LENGTH_SHORT);
            toast.show();
        } else {
            String reason = entity.getReason();
            String m = ErrorMessages.getErrorMessage(activity, reason);
            // Concatenating with "" makes the text a String even if the mapped message is null,
            // which then shows as "null".
            toast = Toast.makeText(activity, "" + m, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    @Override
    public void onFailure(Throwable ex) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        // Transport failures are only printed; the user sees no toast.
        ex.printStackTrace();
    }
}
