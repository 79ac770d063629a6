/*
 * Handles the reply to InfoAty's device info update: it closes the progress dialog and shows a
 * success toast for result "0", or the mapped reason otherwise.
 */
package com.norrano.yiyuanwatch.aty;

import android.text.TextUtils;
import android.widget.Toast;

import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.EmptyEntity;
import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuanwatch.event.DataHolder;
import com.norrano.yiyuanwatch.util.ErrorMessages;

class InfoCallback implements AppCallback<EmptyEntity> {

    private final InfoAty activity;

    InfoCallback(InfoAty activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(EmptyEntity entity) {
        if (activity.progressDialog != null) {
            // The DataHolder(4) event is posted only when a dialog exists, and before the reply is
            // checked, so it also goes out for a null entity or an error result; failures post
            // nothing.
            activity.progressDialog.dismiss();
            org.greenrobot.eventbus.EventBus.getDefault().post(new DataHolder(4));
        }
        if (entity == null) {
            return;
        }
        Toast toast;
        if (TextUtils.equals(entity.getResult(), "0")) {
            toast = Toast.makeText(activity, R.string.string_update_device_info_success, Toast.LENGTH_SHORT);
            toast.show();
        } else {
            String reason = entity.getReason();
            String m = ErrorMessages.getErrorMessage(activity, reason);
            toast = Toast.makeText(activity, "" + m, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    @Override
    public void onFailure(Throwable ex) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        // Failures are only printed, with no toast.
        ex.printStackTrace();
    }
}
