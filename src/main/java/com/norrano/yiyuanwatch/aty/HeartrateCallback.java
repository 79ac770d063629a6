/*
 * Loads heart-rate readings into HeartrateAty. On result "0" it keeps only entries whose type
 * equals "心率", appends them to the activity's healthList and reverses that list, then shows the
 * first value and draws the chart. Any other result is toasted through ErrorMessages. Both success
 * and failure close the progress dialog unless the activity is finishing.
 */
package com.norrano.yiyuanwatch.aty;

import android.text.TextUtils;
import android.widget.Toast;

import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.HealthValueEntity;
import com.norrano.yiyuanwatch.util.ErrorMessages;

import java.util.Collections;
import java.util.List;

class HeartrateCallback implements AppCallback<HealthValueEntity> {

    private final HeartrateAty activity;

    HeartrateCallback(HeartrateAty activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(HealthValueEntity response) {
        if (activity.isFinishing()) {
            return;
        }
        // The dismiss comes before the null check, so a missing reply still clears the progress
        // dialog.
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        if (response == null) {
            return;
        }
        if (TextUtils.equals(response.getResult(), "0")) {
            List<HealthValueEntity.Health> list = response.getHealth();
            for (HealthValueEntity.Health entity : list) {
                if (TextUtils.equals(entity.getType(), "心率")) {
                    activity.healthList.add(entity);
                }
            }
            // After the reverse, index 0 holds the entry that was last in the server's order. For
            // example, readings [a, b, c] become [c, b, a] and valueText shows c's v1.
            Collections.reverse(activity.healthList);
            // With no matching entries, neither the text nor the chart is touched.
            if (activity.healthList.size() != 0){
                activity.valueText.setText(activity.healthList.get(0).getV1());
                activity.drawChart(activity.healthList);
            }
        } else {
            String message = ErrorMessages.getErrorMessage(
                    activity, response.getReason());
            Toast.makeText(activity, "" + message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Throwable e) {
        e.printStackTrace();
        // The stack trace is printed before this check, so the error is logged even while the
        // screen is closing.
        if (activity.isFinishing()) {
            return;
        }
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
    }

}
