/*
 * Dialog button listener that, whichever button is pressed, asks ChatAty to delete the message at
 * the index captured when the listener was built.
 */
package com.norrano.yiyuanwatch.aty;

import android.content.DialogInterface;

class ChatDeleteClickListener implements DialogInterface.OnClickListener {

    private final ChatAty activity;
    private final int index;

    ChatDeleteClickListener(ChatAty activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.deleteMessageAt(index);
    }

}
