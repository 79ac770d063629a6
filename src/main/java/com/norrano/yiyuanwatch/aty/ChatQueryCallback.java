/*
 * Adds the rows found by a LitePal query to ChatAty's messages and, once an adapter exists,
 * refreshes and scrolls the list.
 */
package com.norrano.yiyuanwatch.aty;

import com.norrano.yiyuanwatch.bean.Message;

import java.util.Collection;
import java.util.List;

import org.litepal.crud.callback.FindMultiCallback;

class ChatQueryCallback implements FindMultiCallback {

    final ChatAty chatAty;

    ChatQueryCallback(ChatAty chatAty) {
        this.chatAty = chatAty;
    }

    @Override public <T> void onFinish(List<T> list) {
        if (list != null && list.size() > 0) {
            chatAty.messages.addAll((Collection<? extends Message>) list);
            if (chatAty.adapter != null) {
                // The range starts at the old size: with 3 old and 2 new rows, positions 3 and 4
                // are announced.
                chatAty.adapter.notifyItemRangeInserted(chatAty.messages.size() - list.size(), list.size());
                chatAty.messageList.scrollToPosition(chatAty.messages.size());
            }
        }
    }
}
