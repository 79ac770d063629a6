package com.norrano.yiyuanwatch.aty;

import android.text.TextUtils;
import android.widget.Toast;

import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.EmptyEntity;
import com.norrano.yiyuanwatch.util.ErrorMessages;

/**
 * Reply to saving the care times on the server: "0" shows the saved toast, any other result the
 * mapped reason.
 */
class CareResultCallback implements AppCallback<EmptyEntity> {
    final CareAty activity;

    CareResultCallback(CareAty aty) {
        activity = aty;
    }

    @Override
    public void onSuccess(EmptyEntity entity) {
        if (activity.progressDialog != null)
            activity.progressDialog.dismiss();
        if (entity == null)
            return;

        Toast toast;
        if (TextUtils.equals(entity.getResult(), "0")) {
            toast = Toast.makeText(activity, 2131689870, Toast.LENGTH_SHORT);
        } else {
            String msg = ErrorMessages.getErrorMessage(activity, entity.getReason());
            toast = Toast.makeText(activity, "" + msg, Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    @Override
    public void onFailure(Throwable t) {
        t.printStackTrace();
        if (activity.progressDialog != null)
            activity.progressDialog.dismiss();
    }
}
