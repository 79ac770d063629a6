/*
 * Opens ToPayAty when a dialog button is clicked, passing the contact of the
 * QueryServiceCallback's activity as the "contact" extra; the callback is held only to reach that
 * activity.
 */
package com.norrano.yiyuanwatch.aty;

import android.content.DialogInterface;
import android.content.Intent;

class ContactToPayListener implements DialogInterface.OnClickListener {
    final QueryServiceCallback callback;

    ContactToPayListener(QueryServiceCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        Intent intent = new Intent(callback.activity, ToPayAty.class);
        intent.putExtra("contact", callback.activity.contact);
        callback.activity.startActivity(intent);
    }
}
