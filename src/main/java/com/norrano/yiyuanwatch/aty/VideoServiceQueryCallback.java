/*
 * Handles the service-query reply for FunctionAty. If the result is "0" and enable is "1", it
 * sends a video invite to the contact via CallLauncher; otherwise it shows a dialog whose pay
 * button opens ToPayAty through ServiceToPayListener. Other results show a toast of the mapped
 * reason.
 */
package com.norrano.yiyuanwatch.aty;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.QueryServiceEntity;
import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuanwatch.call.CallLauncher;
import com.norrano.yiyuanwatch.util.ErrorMessages;
import com.norrano.yiyuanwatch.widget.MessageDialog;

class VideoServiceQueryCallback implements AppCallback<QueryServiceEntity> {
    final FunctionAty activity;

    VideoServiceQueryCallback(FunctionAty activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(QueryServiceEntity entity) {
        // Returns early while the activity is finishing, so no dialog is touched on a closing
        // window.
        if (activity.isFinishing()) {
            return;
        }
        // The progress dialog is closed before the null check, so a null reply still clears it.
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        if (entity == null) {
            return;
        }
        if (TextUtils.equals(entity.getResult(), "0")) {
            if (TextUtils.equals(entity.getEnable(), "1")) {
                BaseCallAty.MediaType mediaType = BaseCallAty.MediaType.video;
                String mediaTypeLabel = mediaType.getLabel();
                String oname = activity.contact.getOname();
                String headimgurl = activity.contact.getHeadimgurl();
                String imei = activity.contact.getImei();
                // The invite carries the video label and the contact's oname, head image url and
                // imei.
                CallLauncher.sendInvite(activity, mediaTypeLabel, oname, headimgurl, imei);
            } else {
                MessageDialog dialog = new MessageDialog(activity);
                String title = activity.getString(R.string.video_service_on);
                dialog.setTitleText(title);
                String message = activity.getString(R.string.pay_for_service);
                dialog.setMessageText(message);
                String cancelText = activity.getString(R.string.cancel);
                dialog.setNegativeButton(cancelText, null);
                String payText = activity.getString(R.string.pay_now);
                // The pay listener gets this callback, through which it reaches activity.contact
                // for the ToPayAty extra.
                DialogInterface.OnClickListener listener = new ServiceToPayListener(this);
                dialog.setPositiveButton(payText, listener);
                dialog.show();
            }
        } else {
            String message = ErrorMessages.getErrorMessage(activity, entity.getReason());
            Toast.makeText(activity, "" + message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Throwable t) {
        t.printStackTrace();
        // Failure applies the same finishing check before dismissing the progress dialog, but
        // shows nothing to the user.
        if (activity.isFinishing()) {
            return;
        }
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
    }
}
