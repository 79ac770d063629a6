/*
 * Completion callback for a LitePal update or delete on ChatAty; it receives the affected row
 * count and takes no further step.
 */
package com.norrano.yiyuanwatch.aty;

import org.litepal.crud.callback.UpdateOrDeleteCallback;

class ChatUpdateCallback implements UpdateOrDeleteCallback {

    final ChatAty chatAty;

    ChatUpdateCallback(ChatAty chatAty) {
        this.chatAty = chatAty;
    }

    @Override public void onFinish(int rowsAffected) {

    }
}
