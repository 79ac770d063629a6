/*
 * Finishes a chat message deletion by removing the entry at a fixed position from the activity's
 * list and adapter.
 */
package com.norrano.yiyuanwatch.aty;

import org.litepal.crud.callback.UpdateOrDeleteCallback;

class ChatDeleteCallback implements UpdateOrDeleteCallback {

    private final ChatAty activity;
    private final int position;

    ChatDeleteCallback(ChatAty activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onFinish(int rowsAffected) {
        // Nothing changes unless a row was deleted, the activity is still alive and an adapter
        // exists; position must still point at the same item.
        if (rowsAffected > 0 && !activity.isFinishing()) {
            if (activity.adapter != null) {
                activity.messages.remove(position);
                activity.adapter.notifyItemRemoved(position);
            }
        }
    }
}
