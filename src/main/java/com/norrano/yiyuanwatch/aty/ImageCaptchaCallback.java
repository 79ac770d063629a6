/*
 * Loads an image captcha for FlavorForgotPwdAty. On result "0" it stores the captcha id on the
 * activity. It then decodes the Base64 image text into a Bitmap and shows it in captchaImage.
 * Other results show the reason's error message as a toast.
 */
package com.norrano.yiyuanwatch.aty;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.GetImagecaptchaEntity;
import com.norrano.yiyuanwatch.util.ErrorMessages;

class ImageCaptchaCallback implements AppCallback<GetImagecaptchaEntity> {
    final FlavorForgotPwdAty activity;

    ImageCaptchaCallback(FlavorForgotPwdAty aty) {
        this.activity = aty;
    }

    @Override
    public void onSuccess(GetImagecaptchaEntity entity) {
        // A reply that arrives after the screen has begun finishing is ignored, leaving the dialog
        // and the image view alone.
        if (activity.isFinishing()) {
            return;
        }

        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        if (TextUtils.equals(entity.getResult(), "0")) {
            // captchaId is kept on the activity next to the image currently shown.
            activity.captchaId = entity.getId();
            String base64Img = entity.getImage();
            byte[] decode = Base64.decode(base64Img, Base64.DEFAULT);
            // decodeByteArray returns null when the bytes are not a decodable image, and
            // setImageBitmap(null) then leaves the view empty.
            Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
            activity.captchaImage.setImageBitmap(bitmap);
        } else {
            String msg = ErrorMessages.getErrorMessage(activity, entity.getReason());
            Toast.makeText(activity, "" + msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        // The stack trace is logged before the isFinishing check, so failures are recorded even
        // after the screen closes.
        throwable.printStackTrace();

        if (activity.isFinishing()) {
            return;
        }

        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
    }
}
