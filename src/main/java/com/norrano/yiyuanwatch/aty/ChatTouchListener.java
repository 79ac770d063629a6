/*
 * Touching the chat area hides the keyboard, swaps the voice icon for the keyboard toggle, and
 * hides the panel 200 ms later through HideViewRunnable.
 */
package com.norrano.yiyuanwatch.aty;

import android.view.MotionEvent;
import android.view.View;

import com.norrano.yiyuanwatch.util.NetworkUtils;

class ChatTouchListener implements View.OnTouchListener {

    final ChatAty activity;

    ChatTouchListener(ChatAty activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        NetworkUtils.hideSoftInput(activity, activity.inputEditText);
        activity.voiceIcon.setVisibility(View.GONE);
        activity.keyboardToggleIcon.setVisibility(View.VISIBLE);
        activity.uiHandler.postDelayed(new HideViewRunnable(this), 200);
        // Returning false leaves the touch unconsumed, so the view still handles it.
        return false;
    }
}
