/*
 * Handles the server reply to an info update made with the given name. On result "0"
 * InfoAty.updateName applies the name; otherwise the reason is shown as a toast.
 */
package com.norrano.yiyuanwatch.aty;

import android.text.TextUtils;
import android.widget.Toast;

import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.EmptyEntity;

class InfoUpdateCallback implements AppCallback<EmptyEntity> {

    final InfoAty infoAty;
    final String name;

    InfoUpdateCallback(InfoAty infoAty, String name) {
        this.infoAty = infoAty;
        this.name = name;
    }


    @Override public void onSuccess(EmptyEntity emptyEntity) {

        if (infoAty.progressDialog != null) {
            infoAty.progressDialog.dismiss();

            // The DataHolder(4) event is posted only when a progress dialog existed, and before
            // the reply is checked, so it goes out even for a null reply or an error result.
            org.greenrobot.eventbus.EventBus.getDefault().post(new com.norrano.yiyuanwatch.event.DataHolder(4));
        }

        if (emptyEntity == null) return;

        if (TextUtils.equals(emptyEntity.getResult(), "0")) {

            // name is applied only after the server reports result "0".
            infoAty.updateName(name);

        } else {
            String result = com.norrano.yiyuanwatch.util.ErrorMessages.getErrorMessage(infoAty, emptyEntity.getReason());
            Toast.makeText(infoAty, result + "", Toast.LENGTH_SHORT).show();
        }

    }

    @Override public void onFailure(Throwable throwable) {
        if (infoAty.progressDialog != null) infoAty.progressDialog.dismiss();
        throwable.printStackTrace();
    }
}
