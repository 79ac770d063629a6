package com.norrano.yiyuanwatch.aty;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.EmptyEntity;
import com.norrano.yiyuanwatch.util.ErrorMessages;

/**
 * Reply to saving a family number: result "0" returns RESULT_OK to the list, which reloads it.
 */
class EditFamilyNumberCallback implements AppCallback<EmptyEntity> {
    final EditFamilyNumberAty activity;

    EditFamilyNumberCallback(EditFamilyNumberAty activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(EmptyEntity entity) {
        activity.loadingDialog.dismiss();
        if (entity == null) {
            return;
        }
        if (TextUtils.equals(entity.getResult(), "0")) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            String message = ErrorMessages.getErrorMessage(activity, entity.getReason());
            Toast.makeText(activity, "" + message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Throwable t) {
        t.printStackTrace();
        activity.loadingDialog.dismiss();
    }
}
