package com.norrano.yiyuanwatch.aty;

import android.text.TextUtils;
import android.widget.Toast;

import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.EmptyEntity;
import com.norrano.yiyuanwatch.event.DataHolder;
import com.norrano.yiyuanwatch.util.ErrorMessages;

import org.greenrobot.eventbus.EventBus;

/**
 * Handles the reply to saving a fence. On success the screen closes with RESULT_OK; otherwise the
 * reason is shown.
 */
class FenceSaveCallback implements AppCallback<EmptyEntity> {
    final FenceInfoAty activity;

    FenceSaveCallback(FenceInfoAty aty) {
        activity = aty;
    }

    @Override
    public void onSuccess(EmptyEntity entity) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        if (entity == null) {
            return;
        }

        if (TextUtils.equals(entity.getResult(), "0")) {
            // Event 10 is posted before finishing, so subscribers receive it while this screen
            // still exists.
            EventBus.getDefault().post(new DataHolder(10));
            activity.setResult(FenceInfoAty.RESULT_OK);
            activity.finish();
        } else {
            String message = ErrorMessages.getErrorMessage(activity, entity.getReason());
            Toast.makeText(activity, "" + message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Throwable t) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        t.printStackTrace();
    }
}
