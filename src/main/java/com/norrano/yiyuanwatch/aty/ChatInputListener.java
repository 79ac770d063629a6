/*
 * Ties a ChatEditText back-key listener to the chat activity it is built with.
 */
package com.norrano.yiyuanwatch.aty;

import com.norrano.yiyuanwatch.widget.ChatEditText;

class ChatInputListener implements ChatEditText.OnBackListener {

    private final ChatAty activity;

    ChatInputListener(ChatAty activity) {
        this.activity = activity;
    }
}
