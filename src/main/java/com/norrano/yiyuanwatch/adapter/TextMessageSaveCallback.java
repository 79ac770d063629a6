/*
 * Receives completion of the asynchronous save of a text message's read flag; onFinish takes no
 * action.
 */
package com.norrano.yiyuanwatch.adapter;

import org.litepal.crud.callback.SaveCallback;

class TextMessageSaveCallback implements SaveCallback {
    final MessageAdapter adapter;

    TextMessageSaveCallback(MessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onFinish(boolean success) {
    }
}
