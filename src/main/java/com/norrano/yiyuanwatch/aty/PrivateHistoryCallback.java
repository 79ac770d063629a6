/*
 * Adds the rows of an asynchronous LitePal query to the front of ChatAty's shared messages list
 * and then updates the list view.
 */
package com.norrano.yiyuanwatch.aty;

import com.norrano.yiyuanwatch.bean.Message;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.litepal.crud.callback.FindMultiCallback;

class PrivateHistoryCallback implements FindMultiCallback {
    final ChatAty chatAty;

    PrivateHistoryCallback(ChatAty chatAty) {
        this.chatAty = chatAty;
    }

    /**
     * Results are flipped and inserted before the shown messages. Scrolling to t.size() keeps the
     * previous first message in view.
     */
    @Override
    public <T> void onFinish(List<T> t) {
        if (t != null && t.size() > 0) {
            // The list from the query is reversed in place, so the last returned row ends up at
            // index 0.
            Collections.reverse(t);
            // An unchecked cast: the query must return Message rows.
            chatAty.messages.addAll(0, (Collection<? extends Message>) t);
            // With no adapter yet, the list is still updated but nothing is notified or scrolled.
            if (chatAty.adapter != null) {
                chatAty.adapter.notifyItemRangeInserted(0, t.size());
                chatAty.messageList.scrollToPosition(t.size());
            }
        }
    }
}
