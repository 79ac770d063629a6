package com.norrano.yiyuanwatch.aty;

import java.util.Collections;
import java.util.List;

import org.litepal.crud.callback.FindMultiCallback;

class ChatHistoryCallback implements FindMultiCallback {

    final ChatAty chatAty;

    ChatHistoryCallback(ChatAty chatAty) {
        this.chatAty = chatAty;
    }

    @Override
    public <T> void onFinish(List<T> t) {
        if (t == null || t.size() <= 0) {
            return;
        }
        Collections.reverse(t);
        chatAty.messages.addAll(0, t);
        if (chatAty.adapter != null) {
            chatAty.adapter.a(0, t.size());
            chatAty.messageList.h(t.size());
        }
    }
}
