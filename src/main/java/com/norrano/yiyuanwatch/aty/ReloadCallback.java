/*
 * Handles the reply to MainAty's reload request. On success it stores the reply in preferences and
 * then posts a DataHolder event, so subscribers that read those preferences see the new values.
 */
package com.norrano.yiyuanwatch.aty;

import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.ObjectEntity;
import com.norrano.yiyuanwatch.event.DataHolder;
import com.norrano.yiyuanwatch.util.ErrorMessages;
import com.norrano.yiyuanwatch.util.PrefsHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * Stores the reloaded user and watch list as "__objects" (and the user's imei) and tells the screens (code 2).
 */
class ReloadCallback implements AppCallback<ObjectEntity> {
    final MainAty activity;

    ReloadCallback(MainAty activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ObjectEntity entity) {
        if (entity == null) {
            return;
        }
        // Result "0" is success, and any other value shows the mapped reason.
        if (TextUtils.equals(entity.getResult(), "0")) {
            // The whole reply is stored as JSON, not just its list.
            PrefsHelper.getInstance(activity).putString("__objects", new Gson().toJson(entity));
            // the user's own entry comes first; chat and the unread counts know the user by its imei
            if (entity.getObjectlist() != null && !entity.getObjectlist().isEmpty()) {
                // An empty or missing list leaves the earlier "__userimei" in place.
                PrefsHelper.getInstance(activity).putString("__userimei", entity.getObjectlist().get(0).getImei());
            }
            // Posted only after both writes, so readers of the preferences get fresh values.
            EventBus.getDefault().post(new DataHolder(2));
        } else {
            String msg = ErrorMessages.getErrorMessage(activity, entity.getReason());
            // A null message shows as the text "null" because of the string concatenation.
            Toast.makeText(activity, "" + msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        // A network failure is only logged; no toast is shown and no event is posted.
        throwable.printStackTrace();
    }
}
