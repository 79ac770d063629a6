package com.norrano.yiyuanwatch.aty;

import android.text.TextUtils;
import android.widget.Toast;

import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.EmptyEntity;
import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuanwatch.event.DataHolder;
import com.norrano.yiyuanwatch.util.ErrorMessages;

import org.greenrobot.eventbus.EventBus;

/**
 * Handles the server reply to removing the watch from FunctionAty. A result of "0" means
 * success, and only then is the screen closed.
 */
class ResultFinishCallback implements AppCallback<EmptyEntity> {
    final FunctionAty activity;

    ResultFinishCallback(FunctionAty activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(EmptyEntity entity) {
        if (entity == null) {
            return;
        }
        // The success toast depends on whether the contact's main flag is "1" (the admin dissolves
        // the family, a member just leaves it). An event is posted, then the activity is finished.
        if (TextUtils.equals(entity.getResult(), "0")) {
            int messageId;
            if (TextUtils.equals(activity.contact.getMain(), "1")) {
                messageId = R.string.dissolve_group_success;
            } else {
                messageId = R.string.string_delete_success;
            }
            Toast.makeText(activity, messageId, Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post(new DataHolder(4));
            activity.finish();
        } else {
            String message = ErrorMessages.getErrorMessage(activity, entity.getReason());
            // Concatenating with "" always passes a non-null string, so a null message shows as
            // "null".
            Toast.makeText(activity, "" + message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Throwable t) {
        t.printStackTrace();
    }
}
