/*
 * Handles the server reply to a RebootAty request. A result of "0" leaves the progress dialog
 * open. Any other result dismisses the dialog and shows the message ErrorMessages gives for the
 * reason. A failure dismisses the dialog after printing the trace, and a null reply is ignored.
 */
package com.norrano.yiyuanwatch.aty;

import android.text.TextUtils;
import android.widget.Toast;

import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.EmptyEntity;
import com.norrano.yiyuanwatch.util.ErrorMessages;

class RebootCallback implements AppCallback<EmptyEntity> {

    final RebootAty aty;

    RebootCallback(RebootAty aty) {
        this.aty = aty;
    }

    @Override
    public void onSuccess(EmptyEntity entity) {
        if(entity == null){
            return;
        }
        if (!TextUtils.equals(entity.getResult(), "0")) {
            if (aty.progressDialog != null) {
                aty.progressDialog.dismiss();
            }

            String error = ErrorMessages.getErrorMessage(aty, entity.getReason());
            Toast.makeText(aty, "" + error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Throwable e) {
        e.printStackTrace();
        if (aty.progressDialog != null) {
            aty.progressDialog.dismiss();
        }
    }
}
