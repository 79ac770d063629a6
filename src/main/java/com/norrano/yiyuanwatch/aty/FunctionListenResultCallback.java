/*
 * Handles a server reply carrying an EmptyEntity for FunctionAty by showing a short toast: a fixed
 * string resource when the result is "0", otherwise the text ErrorMessages gives for the reply's
 * reason.
 */
package com.norrano.yiyuanwatch.aty;

import android.text.TextUtils;
import android.widget.Toast;

import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.EmptyEntity;
import com.norrano.yiyuanwatch.util.ErrorMessages;

class FunctionListenResultCallback implements AppCallback<EmptyEntity> {
    final FunctionAty functionAty;

    FunctionListenResultCallback(FunctionAty functionAty) {
        this.functionAty = functionAty;
    }

    @Override
    public void onSuccess(EmptyEntity response) {
        // Nothing is shown for a null reply or once the activity is finishing.
        if (response == null || functionAty.isFinishing()) {
            return;
        }

        Toast toast;
        if (TextUtils.equals(response.getResult(), "0")) {
            toast = Toast.makeText(functionAty, 2131689882, Toast.LENGTH_SHORT);
        } else {
            String content = ErrorMessages.getErrorMessage(functionAty, response.getReason());
            // The "" prefix turns a null message into the text "null" instead of passing null to
            // makeText.
            toast = Toast.makeText(functionAty, "" + content, Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    @Override
    public void onFailure(Throwable t) {
        // Failures are only printed; no toast appears.
        t.printStackTrace();
    }
}
