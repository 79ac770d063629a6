/*
 * Receives completion of the asynchronous save of an image message's read flag; onFinish takes no
 * action.
 */
package com.norrano.yiyuanwatch.adapter;

import org.litepal.crud.callback.SaveCallback;

class ImageMessageSaveCallback implements SaveCallback {
    final MessageAdapter adapter;

    ImageMessageSaveCallback(MessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onFinish(boolean success) {
    }
}
