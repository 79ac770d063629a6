/*
 * Decides what happens after FunctionAty asks the server about the audio call service for the
 * watch. Once the progress dialog is closed, result "0" with enable "1" sends an audio invite
 * through CallLauncher using the contact's name, avatar URL and IMEI. Result "0" with any other
 * enable value shows a MessageDialog whose confirm button is ContactToPayListener. Any other
 * result is toasted through ErrorMessages.
 */
package com.norrano.yiyuanwatch.aty;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.QueryServiceEntity;
import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuanwatch.call.CallLauncher;
import com.norrano.yiyuanwatch.util.ErrorMessages;
import com.norrano.yiyuanwatch.widget.MessageDialog;

class QueryServiceCallback implements AppCallback<QueryServiceEntity> {

    final FunctionAty activity;

    QueryServiceCallback(FunctionAty activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(QueryServiceEntity response) {
        // When the activity is finishing, nothing runs, not even the dismiss.
        if (activity.isFinishing()) {
            return;
        }
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        if (response == null) {
            return;
        }
        // Logs the enable value before the result is checked, so it is logged for failed results
        // too.
        Log.i("dddd", "" + response.getEnable());
        if (TextUtils.equals(response.getResult(), "0")) {
            // Any enable value other than "1", including null, leads to the dialog branch.
            if(TextUtils.equals(response.getEnable(), "1")){
                CallLauncher.sendInvite(activity, BaseCallAty.MediaType.audio.getLabel(),activity.contact.getOname(), activity.contact.getHeadimgurl(),activity.contact.getImei());
            }else {
                MessageDialog dialog = new MessageDialog(activity);
                dialog.setTitleText(activity.getString(R.string.chat_info));
                dialog.setMessageText(activity.getString(R.string.contact_toast));
                dialog.setNegativeButton(activity.getString(R.string.cancel), null);
                // The listener is given this callback rather than the activity.
                dialog.setPositiveButton(activity.getString(R.string.chat_diqueding), new ContactToPayListener(this));
                dialog.show();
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
        // The error is printed first, so it is logged even when the screen is closing.
        if (activity.isFinishing()) {
            return;
        }
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
    }

}
