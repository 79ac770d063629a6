/*
 * Parses SplashAty's version-check reply, expected in the form code;url. If the code is higher
 * than the installed version code, it shows an update dialog wired to SplashUpdateClickListener
 * and FinishActivityListener. In every other case, including an empty reply, a malformed reply or
 * a failed request, it sends message 1 to the activity's handler.
 */
package com.norrano.yiyuanwatch.aty;

import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuanwatch.util.NetworkUtils;

class VersionCheckCallback implements AppCallback<String> {

    final SplashAty activity;

    VersionCheckCallback(SplashAty activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        if (TextUtils.isEmpty(response)) {
            activity.handler.sendEmptyMessage(1);
            return;
        }
        try {
            // Example: "12;u" gives versionCode 12 and apkUrl "u". A reply with no ";" makes
            // array[1] throw ArrayIndexOutOfBoundsException, which the catch below turns into
            // message 1.
            String[] array = response.split(";");
            int versionCode = Integer.parseInt(array[0]);
            String apkUrl = array[1];
            // Only a strictly greater server code prompts. With server 12 and installed 11 the
            // dialog appears; with 12 against 12 it does not.
            if (versionCode > NetworkUtils.getVersionCode(activity)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.dialog_update_title);
                builder.setMessage(R.string.dialog_update_message);
                builder.setPositiveButton(R.string.dialog_button_update, new SplashUpdateClickListener(this, versionCode, apkUrl));
                builder.setNegativeButton(android.R.string.cancel, new FinishActivityListener(this));
                AlertDialog dialog = builder.create();
                dialog.show();
            } else { //版本一致或比服务器高
                activity.handler.sendEmptyMessage(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onFailure(Throwable e) {
        e.printStackTrace();
        activity.handler.sendEmptyMessage(1);
    }

}
