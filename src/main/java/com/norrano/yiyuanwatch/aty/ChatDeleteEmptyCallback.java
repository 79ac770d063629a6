/*
 * Completion callback for a chat update or delete whose onFinish takes no action, whatever the row
 * count.
 */
package com.norrano.yiyuanwatch.aty;

import org.litepal.crud.callback.UpdateOrDeleteCallback;

class ChatDeleteEmptyCallback implements UpdateOrDeleteCallback {

    private final ChatAty activity;

    ChatDeleteEmptyCallback(ChatAty activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish(int rows) {
    }
}
