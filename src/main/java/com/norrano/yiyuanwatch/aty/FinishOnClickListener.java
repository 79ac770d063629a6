/*
 * Dialog listener that finishes the activity held by the given ChangeAdminPhonebookCallback,
 * whichever button was pressed.
 */
package com.norrano.yiyuanwatch.aty;

import android.content.DialogInterface;

class FinishOnClickListener  implements DialogInterface.OnClickListener {
    final  ChangeAdminPhonebookCallback owner;
    FinishOnClickListener(ChangeAdminPhonebookCallback changeAdminPhonebookCallback) {
        owner = changeAdminPhonebookCallback;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.finish();
    }
}
