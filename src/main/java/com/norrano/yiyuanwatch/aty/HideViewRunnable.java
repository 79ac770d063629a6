/*
 * Hides the chat panel; ChatTouchListener posts it on the UI handler with a 200 ms delay.
 */
package com.norrano.yiyuanwatch.aty;

import android.view.View;

class HideViewRunnable implements Runnable {

    private final ChatTouchListener listener;

    HideViewRunnable(ChatTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.panelView.setVisibility(View.GONE);
    }
}
