/*
 * Routes SplashAty once its login request completes. Result "0" opens MainAty. Any other result
 * toasts the ErrorMessages text for the reason and opens LoginAty. A failed request goes straight
 * to LoginAty.
 */
package com.norrano.yiyuanwatch.aty;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.EmptyEntity;
import com.norrano.yiyuanwatch.util.ErrorMessages;

class SplashLoginCallback implements AppCallback<EmptyEntity> {

    private final SplashAty activity;

    SplashLoginCallback(SplashAty activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(EmptyEntity response) {
        if (TextUtils.equals(response.getResult(), "0")) {
            activity.startActivity(new Intent(activity, MainAty.class));
        } else {
            String message = ErrorMessages.getErrorMessage(activity, response.getReason());
            // The "" prefix turns a null message into the text "null".
            Toast.makeText(activity, "" + message, Toast.LENGTH_SHORT).show();
            activity.startActivity(new Intent(activity, LoginAty.class));
        }
        // Runs after both branches, so the splash screen is always finished once a target screen
        // has been started.
        activity.finish();
    }

    @Override
    public void onFailure(Throwable e) {
        e.printStackTrace();
        activity.startActivity(new Intent(activity, LoginAty.class));
        // Finishing here too keeps the splash screen off the back stack on failure.
        activity.finish();
    }

}
