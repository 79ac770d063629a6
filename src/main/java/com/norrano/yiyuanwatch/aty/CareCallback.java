package com.norrano.yiyuanwatch.aty;

import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.EmptyEntity;

/**
 * Reply to the care-time command pushed to the watch. Success leaves the progress dialog to the
 * setParam reply; a failure dismisses it.
 */
class CareCallback implements AppCallback<EmptyEntity> {
    final CareAty activity;

    CareCallback(CareAty aty) {
        activity = aty;
    }

    @Override
    public void onSuccess(EmptyEntity emptyEntity) {
    }

    @Override
    public void onFailure(Throwable t) {
        t.printStackTrace();
        if (activity.progressDialog != null)
            activity.progressDialog.dismiss();
    }
}
