/*
 * Handles the server reply to a shutdown-related request from ShutdownAty: on an error result or a
 * failed call it closes that screen's loading dialog, and for an error result it also shows a
 * toast.
 */
package com.norrano.yiyuanwatch.aty;

import android.text.TextUtils;
import android.widget.Toast;

import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.EmptyEntity;
import com.norrano.yiyuanwatch.util.ErrorMessages;

class ShutdownCallback implements AppCallback<EmptyEntity> {

    final ShutdownAty shutdownAty;

    ShutdownCallback(ShutdownAty shutdownAty) {
        this.shutdownAty = shutdownAty;
    }

    @Override
    public void onSuccess(EmptyEntity emptyEntity) {
        if (emptyEntity == null) {
            return;
        }
        // Any result other than "0" counts as an error; on "0" the dialog is left open and nothing
        // else happens here.
        if (!TextUtils.equals(emptyEntity.getResult(), "0")) {
            if (shutdownAty.loadingDialog != null) {
                shutdownAty.loadingDialog.dismiss();
            }
            String message = ErrorMessages.getErrorMessage(shutdownAty, emptyEntity.getReason());
            // Prefixing "" turns a null message into the text "null" rather than passing null to
            // makeText.
            Toast.makeText(shutdownAty, "" + message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        throwable.printStackTrace();
        if (shutdownAty.loadingDialog != null) {
            shutdownAty.loadingDialog.dismiss();
        }
    }
}
