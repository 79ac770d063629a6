/*
 * Opens ToPayAty on a dialog button click, passing the contact of the VideoServiceQueryCallback's
 * FunctionAty as the "contact" extra; the callback is held only to reach that activity.
 */
package com.norrano.yiyuanwatch.aty;

import android.content.DialogInterface;
import android.content.Intent;

class ServiceToPayListener implements DialogInterface.OnClickListener {
    final VideoServiceQueryCallback callback;

    ServiceToPayListener(VideoServiceQueryCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(callback.activity, ToPayAty.class);
        intent.putExtra("contact", callback.activity.contact);
        callback.activity.startActivity(intent);
    }
}
