/*
 * Handles the server reply to SelectImageAty's save request. It closes that screen's loading
 * dialog and posts DataHolder code 4, which MainAty answers with a reload. It then either shows a
 * success toast and finishes the screen, or shows the error text mapped from the reply's reason. A
 * transport failure only closes the dialog and prints the stack trace.
 */
package com.norrano.yiyuanwatch.aty;

import android.text.TextUtils;
import android.widget.Toast;

import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.EmptyEntity;
import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuanwatch.event.DataHolder;
import com.norrano.yiyuanwatch.util.ErrorMessages;

import org.greenrobot.eventbus.EventBus;

class AvatarSaveCallback implements AppCallback<EmptyEntity>   {
    final SelectImageAty selectImageAty;

    AvatarSaveCallback(SelectImageAty selectImageAty) {
        this.selectImageAty = selectImageAty;
    }

    @Override
    public void onSuccess(EmptyEntity entity) {
        // The code 4 post sits inside this check, so a null dialog or a finishing screen also
        // skips the reload signal.
        if (selectImageAty.loadingDialog != null && !selectImageAty.isFinishing()) {
            selectImageAty.loadingDialog.dismiss();
            EventBus.getDefault().post(new DataHolder(4));
        }

        if (entity == null) {
            return;
        }

        // Only result "0" counts as success; any other value, null included, takes the error
        // branch.
        if (TextUtils.equals(entity.getResult(), "0")) {
            Toast.makeText(selectImageAty, R.string.select_image_success, Toast.LENGTH_SHORT).show();
            selectImageAty.finish();
        } else {
            String error = ErrorMessages.getErrorMessage(selectImageAty, entity.getReason());
            Toast.makeText(selectImageAty, error + "", Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    public void onFailure(Throwable throwable) {
            if (selectImageAty.loadingDialog != null ){
                selectImageAty.loadingDialog.dismiss();
            }
            throwable.printStackTrace();
    }
}
