package com.norrano.yiyuanwatch.aty;

import android.text.TextUtils;
import android.widget.Toast;

import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.PhonebookEntity;
import com.norrano.yiyuanwatch.util.ErrorMessages;

/**
 * Fills FamilyNumberAty's shared list with the watch's phonebook and refreshes the adapter.
 */
class FamilyNumberQueryCallback implements AppCallback<PhonebookEntity> {
    final FamilyNumberAty activity;

    FamilyNumberQueryCallback(FamilyNumberAty activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(PhonebookEntity entity) {
        if (entity == null) {
            return;
        }
        if (TextUtils.equals(entity.getResult(), "0")) {
            activity.numbers.clear();
            if (entity.getPhonebook() != null) {
                activity.numbers.addAll(entity.getPhonebook());
            }
            activity.adapter.notifyDataSetChanged();
        } else {
            String message = ErrorMessages.getErrorMessage(activity, entity.getReason());
            Toast.makeText(activity, "" + message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Throwable t) {
        t.printStackTrace();
    }
}
