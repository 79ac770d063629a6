/*
 * Runnable that redraws the single chat row at the index captured at creation; the null check
 * skips the redraw while ChatAty has no adapter.
 */
package com.norrano.yiyuanwatch.aty;

class ChatRefreshRunnable implements Runnable {

    private final ChatAty activity;
    private final int index;

    ChatRefreshRunnable(ChatAty activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void run() {
        if (activity.adapter != null) {
            activity.adapter.notifyItemChanged(index);
        }
    }

}
