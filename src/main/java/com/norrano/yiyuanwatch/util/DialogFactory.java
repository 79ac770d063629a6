/*
 * Builds three AlertDialogs without showing them: a titled reminder with a single confirm button,
 * and two progress dialogs whose layouts come from resources.
 */
package com.norrano.yiyuanwatch.util;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.norrano.yiyuanwatch.R;

public class DialogFactory {

    public static AlertDialog createAlertDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.watch_set_remind_middle);
        builder.setMessage(R.string.watch_set_remind_tips);
        // A null listener means the confirm button only dismisses the dialog.
        builder.setPositiveButton(R.string.confirm, null);
        return builder.create();
    }

    public static AlertDialog createLoadingDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(R.layout.watch_progress_dialog);
        AlertDialog dialog = builder.create();
        // Touches outside do not dismiss it, but the back key still cancels because the dialog
        // stays cancelable.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static AlertDialog createWaitDialog(Context context){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(R.layout.watch_progress_please_wait_dialog);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
