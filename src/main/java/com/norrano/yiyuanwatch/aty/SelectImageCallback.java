/*
 * Handles the server reply to the cropped-picture upload. The file URL is passed to
 * SelectImageAty.uploadAvatar, which makes the second request that sets the avatar.
 */
package com.norrano.yiyuanwatch.aty;

import android.text.TextUtils;
import android.widget.Toast;

import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.UpdateFileEntity;
import com.norrano.yiyuanwatch.util.ErrorMessages;

/**
 * Reply to uploading the cropped picture: on "0" its URL becomes the avatar (uploadAvatar),
 * otherwise the mapped reason is shown.
 */
class SelectImageCallback implements AppCallback<UpdateFileEntity> {
    final SelectImageAty selectImageAty;

    SelectImageCallback(SelectImageAty selectImageAty) {
        this.selectImageAty = selectImageAty;
    }

    @Override
    public void onSuccess(UpdateFileEntity entity) {
        // A null reply is ignored silently.
        if (entity == null) {
            return;
        }
        if (TextUtils.equals(entity.getResult(), "0")) {
            selectImageAty.uploadAvatar(entity.getFileurl());
        } else {
            String error = ErrorMessages.getErrorMessage(selectImageAty, entity.getReason());
            // The empty string is appended so that a null message shows as "null".
            Toast.makeText(selectImageAty, error + "", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        // An upload failure is only logged, and the user gets no message.
        throwable.printStackTrace();
    }
}
