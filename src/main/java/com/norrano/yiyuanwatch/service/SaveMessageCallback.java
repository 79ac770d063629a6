/*
 * LitePal save callback for one message. The message goes to service.onNewMessage only after a
 * successful save, so a failed save never reaches it.
 */
package com.norrano.yiyuanwatch.service;

import com.norrano.yiyuanwatch.bean.Message;

import org.litepal.crud.callback.SaveCallback;

class SaveMessageCallback implements SaveCallback {
    final YiyuanService service;
    final Message message;

    SaveMessageCallback(YiyuanService service, Message message) {
        this.service = service;
        this.message = message;
    }

    @Override
    public void onFinish(boolean success) {
        if (success) {
            service.onNewMessage(message);
        }
    }
}
