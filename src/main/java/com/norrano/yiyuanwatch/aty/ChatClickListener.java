/*
 * A view click listener that keeps a ChatAty reference; its onClick body is empty, so a click has
 * no effect.
 */
package com.norrano.yiyuanwatch.aty;

import android.view.View;

class ChatClickListener implements View.OnClickListener {

    private final ChatAty activity;

    ChatClickListener(ChatAty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }

}
