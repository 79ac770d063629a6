/*
 * Runs when LitePal finishes an async save of a chat Message. On success, and only when the
 * contact's dtype equals "210", it hands the same message back to ChatAty.saveMessage.
 */
package com.norrano.yiyuanwatch.aty;

import android.text.TextUtils;
import android.util.Log;

import com.norrano.yiyuanwatch.bean.Message;

import org.litepal.crud.callback.SaveCallback;

class ChatMessageSaveCallback implements SaveCallback {

    private final ChatAty activity;
    private final Message message;

    ChatMessageSaveCallback(ChatAty activity, Message message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onFinish(boolean success) {
        Log.i("ChatAty", "onFinish: "+success);
        // A failed save is only logged, so saveMessage is never called for it.
        if (success) {
            if (TextUtils.equals(activity.contact.getDtype(), "210")) {
                activity.saveMessage(message);
            }
        }
    }

}
