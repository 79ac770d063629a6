/*
 * Fills HistoryCallAty's call list from a server reply: on result "0" each record's content is
 * parsed from JSON into a HistoryCall and appended, the adapter is refreshed, and an empty list
 * shows a not-found toast; any other result shows the mapped reason. The progress dialog is
 * dismissed on every path, including a null entity and a failure.
 */
package com.norrano.yiyuanwatch.aty;

import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.DeviceDataEntity;
import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuanwatch.bean.HistoryCall;
import com.norrano.yiyuanwatch.util.ErrorMessages;

import java.util.List;

class HistoryCallLoadCallback implements AppCallback<DeviceDataEntity> {

    private final HistoryCallAty activity;

    HistoryCallLoadCallback(HistoryCallAty activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(DeviceDataEntity entity) {
        if (entity == null) {
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }
            return;
        }
        Toast toast;
        if (TextUtils.equals(entity.getResult(), "0")) {
            List<DeviceDataEntity.Data> data = entity.getData();
            HistoryCall call;
            String content;
            int len;
            Gson gson = new Gson();
            // Records with malformed JSON, or content that parses to null, are skipped, so three
            // records with one bad entry add two calls.
            for (DeviceDataEntity.Data item : data) {
                content = item.getContent();
                try {
                    call = gson.fromJson(content, HistoryCall.class);
                } catch (JsonSyntaxException e) {
                    continue;
                }
                if (null == call) {
                    continue;
                }
                // Calls are appended without clearing the list first, so entries already held
                // remain.
                activity.callList.add(call);
            }
            if (activity.adapter != null) {
                activity.adapter.notifyDataSetChanged();
            }
            // The not-found toast counts the whole list, so it appears only when nothing was held
            // before and nothing parsed now.
            len = activity.callList.size();
            if (len == 0) {
                toast = Toast.makeText(activity, R.string.not_found_call_history, Toast.LENGTH_SHORT);
                toast.show();
            }

        } else {
            String reason = entity.getReason();
            String m = ErrorMessages.getErrorMessage(activity, reason);
            toast = Toast.makeText(activity, "" + m, Toast.LENGTH_SHORT);
            toast.show();
        }

        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
    }

    @Override
    public void onFailure(Throwable ex) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        ex.printStackTrace();
    }
}
