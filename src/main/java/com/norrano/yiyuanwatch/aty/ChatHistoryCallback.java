/*
 * Prepends a batch of chat messages, loaded through a LitePal multi-row find, to the open chat
 * screen's message list and tells its adapter about the inserted rows.
 */
package com.norrano.yiyuanwatch.aty;

import com.norrano.yiyuanwatch.bean.Message;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.litepal.crud.callback.FindMultiCallback;

class ChatHistoryCallback implements FindMultiCallback {

    final ChatAty chatAty;

    ChatHistoryCallback(ChatAty chatAty) {
        this.chatAty = chatAty;
    }

    @Override
    public <T> void onFinish(List<T> list) {
        if (list == null || list.size() <= 0) {
            return;
        }
        // The result is reversed and then inserted at index 0, ahead of the messages already
        // shown.
        Collections.reverse(list);
        chatAty.messages.addAll(0, (Collection<? extends Message>) list);
        if (chatAty.adapter != null) {
            chatAty.adapter.notifyItemRangeInserted(0, list.size());
            // Scrolls to the first row after the new batch; with 20 rows inserted that is position
            // 20, the message that was at the top before.
            chatAty.messageList.scrollToPosition(list.size());
        }
    }
}
