/*
 * Handles the server reply to a BLE-screen request that carries no data. The loading dialog is
 * dismissed on every outcome, and only a result other than "0" is reported, as a short toast built
 * from the reason.
 */
package com.norrano.yiyuanwatch.aty;

import android.text.TextUtils;
import android.widget.Toast;

import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.EmptyEntity;

class BleCommandCallback implements AppCallback<EmptyEntity> {

    final BleAty bleAty;

    BleCommandCallback(BleAty bleAty) {
        this.bleAty = bleAty;
    }


    @Override public void onSuccess(EmptyEntity emptyEntity) {

        if (bleAty.loadingDialog != null) bleAty.loadingDialog.dismiss();

        // A null body ends here, after the dialog is already gone, so no toast appears.
        if (emptyEntity == null) return;

        if (!TextUtils.equals(emptyEntity.getResult(), "0")) {
            String result = com.norrano.yiyuanwatch.util.ErrorMessages.getErrorMessage(bleAty, emptyEntity.getReason());
            Toast.makeText(bleAty, result + "", Toast.LENGTH_SHORT).show();
        }

    }

    @Override public void onFailure(Throwable throwable) {
        if (bleAty.loadingDialog != null) bleAty.loadingDialog.dismiss();
        throwable.printStackTrace();
    }
}
