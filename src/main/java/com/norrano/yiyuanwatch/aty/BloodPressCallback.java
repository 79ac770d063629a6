package com.norrano.yiyuanwatch.aty;

import android.text.TextUtils;
import android.widget.Toast;

import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.HealthValueEntity;
import com.norrano.yiyuanwatch.util.ErrorMessages;

import java.util.Collections;

class BloodPressCallback implements AppCallback<HealthValueEntity>{
    final BloodPressAty activity;

    BloodPressCallback(BloodPressAty aty) {
        activity = aty;
    }



    @Override
    public void onSuccess(HealthValueEntity entity) {
        // Once the activity is finishing the reply is dropped, so no dialog or view is touched.
        if (activity.isFinishing()) return;
        if (activity.progressDialog != null){
            activity.progressDialog.dismiss();
        }
        if (entity == null) {
            return;
        }
        if (TextUtils.equals(entity.getResult(), "0")) {
            // Only entries whose type is "血压" are kept; other health types are skipped.
            for (HealthValueEntity.Health h : entity.getHealth()) {
                if (TextUtils.equals(h.getType(), "血压")) {
                    activity.healthList.add(h);
                }
            }

            // After reversing, entry 0 is shown as "v1/v2". For example, 120 and 80 give "120/80".
            Collections.reverse(activity.healthList);

            // With no matching entries, neither the text nor the chart is updated.
            if (activity.healthList.size() == 0){
                return;
            }
            activity.systolicView.setText(String.format("%s/%s",activity.healthList.get(0).getV1(),activity.healthList.get(0).getV2())); //设置健康值

            activity.drawChart(activity.healthList);

        } else {
            String errorMessage = ErrorMessages.getErrorMessage(activity, entity.getReason());
            Toast.makeText(activity, "" + errorMessage, Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void onFailure(Throwable t) {
        t.printStackTrace();

        if (activity.isFinishing()) return;
        if (activity.progressDialog != null){
            activity.progressDialog.dismiss();
        }
    }
}
