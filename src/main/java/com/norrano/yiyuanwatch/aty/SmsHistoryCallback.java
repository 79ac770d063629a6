/*
 * Loads HistorySmsAty's message list from a server reply: the progress dialog is dismissed at
 * once, then result "0" rebuilds the list from each record's JSON content and refreshes the
 * adapter, with a not-found toast when nothing parsed; any other result shows the mapped reason.
 */
package com.norrano.yiyuanwatch.aty;

import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.DeviceDataEntity;
import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuanwatch.bean.SMessage;
import com.norrano.yiyuanwatch.util.ErrorMessages;

import java.util.List;

// 消息历史记录
class SmsHistoryCallback implements AppCallback<DeviceDataEntity> {
    private final HistorySmsAty activity;
    SmsHistoryCallback(HistorySmsAty activity) {
        this.activity = activity;
    }
    @Override
    public void onSuccess(DeviceDataEntity entity) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        // A null entity leaves the list untouched and shows nothing.
        if (entity == null) {
            return;
        }
        Toast toast;
        if (TextUtils.equals(entity.getResult(), "0")) {
            List<DeviceDataEntity.Data> data = entity.getData();
            String content;
            SMessage message;
            Gson gson = new Gson();
            // A reload replaces what the list showed.
            activity.messages.clear();
            // Each record's content is parsed into an SMessage; malformed JSON is printed and
            // skipped, and content that parses to null is skipped silently, so five records with
            // one bad entry yield four messages.
            for (DeviceDataEntity.Data item : data) {
                content = item.getContent();
                try {
                    message = gson.fromJson(content, SMessage.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    continue;
                }
                if (null == message) {
                    continue;
                }
                activity.messages.add(message);
            }
            if (activity.adapter != null) {
                activity.adapter.notifyDataSetChanged();
            }
            // Because the list was cleared first, the size counts only this reply's messages.
            int len = activity.messages.size();
            if (len == 0) {
                toast = Toast.makeText(activity, R.string.not_found_sms_history, Toast.LENGTH_SHORT);
                toast.show();
            }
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
        // On failure the list keeps its previous contents.
        ex.printStackTrace();
    }
}
