/*
 * Handles the reply to StepAty's step query. It refreshes the shared lists, the chart and the
 * progress ring.
 */
package com.norrano.yiyuanwatch.aty;

import android.text.TextUtils;
import android.widget.Toast;

import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.StepEntity;

import java.util.List;

class StepQueryCallback implements AppCallback<StepEntity> {

    final StepAty stepAty;

    StepQueryCallback(StepAty stepAty) {
        this.stepAty = stepAty;
    }


    /**
     * Fills the step chart and today's total from a step query. A finishing activity is left
     * untouched. The dialog is dismissed before the null check, so a null reply still clears it.
     */
    @Override public void onSuccess(StepEntity stepEntity) {

        if (stepAty.isFinishing()) return;

        // Dismissed on both success and failure, so the dialog never stays up after a reply.
        if (stepAty.progressDialog != null) stepAty.progressDialog.dismiss();

        if (stepEntity == null) return;

        // Result "0" means success. Both collections are cleared first, so a reply replaces
        // earlier data instead of adding to it.
        if (TextUtils.equals(stepEntity.getResult(), "0")) {
            stepAty.stepsByDate.clear();
            stepAty.steps.clear();
            List<StepEntity.Step> steplist = stepEntity.getSteplist();
            if (steplist != null) {
                stepAty.steps.addAll(steplist);
                // The chart is drawn from the full list before the per-date counts are built.
                stepAty.drawChart(stepAty.steps);

                for (StepEntity.Step step : steplist) {
                    // The date key is the text before the first space. A later entry for the same
                    // date overwrites the earlier count.
                    String date = step.getStepdate().split(" ")[0];
                    int cnt = 0;
                    try {
                        cnt = Integer.parseInt(step.getCnt());
                    } catch (NumberFormatException e) {
                        // a count that is not a number counts as 0
                    }
                    stepAty.stepsByDate.put(date, cnt);
                }
            }

            // Today's total stays 0 when stepsByDate has no entry under the formatted currentDate.
            int todaySteps = 0;
            // The key must match the text NetworkUtils.formatDate produces; otherwise today shows
            // 0.
            if (stepAty.stepsByDate.containsKey(com.norrano.yiyuanwatch.util.NetworkUtils.formatDate(stepAty.currentDate))) {
                todaySteps = stepAty.stepsByDate.get(com.norrano.yiyuanwatch.util.NetworkUtils.formatDate(stepAty.currentDate));
            }
            stepAty.stepProgressView.setContentText(todaySteps + "");
            // Integer arithmetic: 5000 steps with a max of 100 and a goal of 10000 gives 50, and
            // 12000 steps gives 120, which is above the max.
            stepAty.stepProgressView.setProgress(todaySteps * stepAty.stepProgressView.getMax() / stepAty.stepGoal);
        } else {
            String result = com.norrano.yiyuanwatch.util.ErrorMessages.getErrorMessage(stepAty, stepEntity.getReason());
            // Any result other than "0" leaves the earlier chart and counts as they were.
            Toast.makeText(stepAty, result + "", Toast.LENGTH_SHORT).show();
        }

    }

    @Override public void onFailure(Throwable throwable) {
        // A failure only closes the dialog and logs the error; the earlier data stays on screen.
        if (stepAty.progressDialog != null) stepAty.progressDialog.dismiss();
        throwable.printStackTrace();
    }
}
