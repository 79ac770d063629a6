/*
 * Appends the rows of an asynchronous LitePal query to ChatAty's messages and, if an adapter
 * exists, announces them and scrolls the list.
 */
package com.norrano.yiyuanwatch.aty;

import com.norrano.yiyuanwatch.bean.Message;

import java.util.Collection;
import java.util.List;

import org.litepal.crud.callback.FindMultiCallback;

class ChatLoadCallback implements FindMultiCallback {
    final ChatAty chatAty;

    ChatLoadCallback(ChatAty chatAty) {
        this.chatAty = chatAty;
    }

    @Override public <T> void onFinish(List<T> list) {
        if (list != null && list.size() > 0) {
            chatAty.messages.addAll((Collection<? extends Message>) list);
            if (chatAty.adapter != null) {
                // The start index is the size before appending: with 10 old and 5 new rows, items
                // 10 to 14 are announced.
                chatAty.adapter.notifyItemRangeInserted(chatAty.messages.size() - list.size(), list.size());
                chatAty.messageList.scrollToPosition(chatAty.messages.size());
            }
        }
    }
}
