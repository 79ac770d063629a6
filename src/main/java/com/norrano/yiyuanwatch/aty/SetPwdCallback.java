/*
 * Handles the reply to SetPwdAty's password change. Once that screen is finishing, it does
 * nothing. Otherwise it closes the loading dialog and, on result "0", shows a toast, sets
 * RESULT_OK and finishes; any other result shows the mapped error. A failure prints the stack
 * trace and, unless the screen is finishing, closes the dialog.
 */
package com.norrano.yiyuanwatch.aty;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.EmptyEntity;
import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuanwatch.util.ErrorMessages;

class SetPwdCallback implements AppCallback<EmptyEntity> {
    final SetPwdAty setPwdAty;

    SetPwdCallback(SetPwdAty setPwdAty) {
        this.setPwdAty = setPwdAty;
    }

    @Override
    public void onSuccess(EmptyEntity emptyEntity){
        // Returning early keeps the dialog and toasts from touching a screen that is already going
        // away.
        if( setPwdAty.isFinishing()){
            return; 
        }
        if (setPwdAty.loadingDialog != null){
            setPwdAty.loadingDialog.dismiss();
        }
        if (TextUtils.equals(emptyEntity.getResult(), "0")) {

            Toast.makeText(setPwdAty, R.string.modify_success, Toast.LENGTH_SHORT).show();
            // RESULT_OK is set before finish, so the screen that started SetPwdAty sees success in
            // its onActivityResult.
            setPwdAty.setResult(Activity.RESULT_OK);
            setPwdAty.finish();
        } else {
            String error = ErrorMessages.getErrorMessage(setPwdAty, emptyEntity.getReason());
            Toast.makeText(setPwdAty, error + "", Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    public void onFailure(Throwable throwable) {
        throwable.printStackTrace();
        if( setPwdAty.isFinishing()){
            return; 
        }
        if (setPwdAty.loadingDialog != null){
            setPwdAty.loadingDialog.dismiss();
        }
    }
}
