package com.norrano.yiyuanwatch.util;

import android.content.Context;
import android.support.v7.app.l;

import com.norrano.yiyuanwatch.R;

public class DialogFactory {

    public static l createAlertDialog(Context context) {
        l.a_2 builder = new l.a_2(context);
        builder.b(R.string.watch_set_remind_middle);
        builder.a(R.string.watch_set_remind_tips);
        builder.b(R.string.confirm, null);
        return builder.a();
    }

    public static l createLoadingDialog(Context context) {
        l.a_2 builder = new l.a_2(context);
        builder.c(R.layout.watch_progress_dialog);
        l dialog = builder.a();
        // Tapping outside does not close the loading dialog. The back key still can, since it
        // stays cancelable.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static l createWaitDialog(Context context){
        l.a_2 builder = new l.a_2(context);
        builder.c(R.layout.watch_progress_please_wait_dialog);
        l dialog = builder.a();
        // Same outside-touch rule as the loading dialog.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
