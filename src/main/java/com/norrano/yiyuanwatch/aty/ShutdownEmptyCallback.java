/*
 * Reports the outcome of a timed-shutdown change. Result "0" shows the status-changed toast, and
 * any other result shows a toast built from the reason.
 */
package com.norrano.yiyuanwatch.aty;

import android.text.TextUtils;
import android.widget.Toast;

import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.EmptyEntity;
import com.norrano.yiyuanwatch.R;

class ShutdownEmptyCallback implements AppCallback<EmptyEntity> {

    final TimingShutdownAty shutdownAty;

    ShutdownEmptyCallback(TimingShutdownAty shutdownAty) {
        this.shutdownAty = shutdownAty;
    }


    @Override public void onSuccess(EmptyEntity emptyEntity) {
        // Nothing is done once the activity is finishing. A null reply also returns before the
        // progress dialog is dismissed, so the dialog stays up.
        if (shutdownAty.isFinishing() || emptyEntity == null) return;

        if (shutdownAty.progressDialog != null) shutdownAty.progressDialog.dismiss();

        Toast toast;

        if (TextUtils.equals(emptyEntity.getResult(), "0")) {
            toast = Toast.makeText(shutdownAty, R.string.status_changed, Toast.LENGTH_SHORT);
        } else {
            String result = com.norrano.yiyuanwatch.util.ErrorMessages.getErrorMessage(shutdownAty, emptyEntity.getReason());
            toast = Toast.makeText(shutdownAty, result + "", Toast.LENGTH_SHORT);
        }

        toast.show();
    }

    @Override public void onFailure(Throwable throwable) {
        // The stack trace is printed even while finishing; only the dialog dismissal is skipped
        // then.
        throwable.printStackTrace();
        if (shutdownAty.isFinishing()) return;

        if (shutdownAty.progressDialog != null) shutdownAty.progressDialog.dismiss();
    }
}
