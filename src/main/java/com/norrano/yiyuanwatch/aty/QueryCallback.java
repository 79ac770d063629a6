/*
 * Handles ChatAty's server message query. On result "0" it parses each entry's JSON content into a
 * Message, passes the parsed ids to chatAty.confirmMessages, saves each message locally and clears
 * the on-screen list. Whatever happens, including failure, it then reloads group or private
 * history from local storage by conversation type. On any non-null reply it also records the
 * server time and the device time in PrefsHelper.
 */
package com.norrano.yiyuanwatch.aty;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.MessageEntity;
import com.norrano.yiyuanwatch.bean.Message;
import com.norrano.yiyuanwatch.util.NetworkUtils;
import com.norrano.yiyuanwatch.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

class QueryCallback implements AppCallback<MessageEntity> {
    final ChatAty chatAty;

    QueryCallback(ChatAty chatAty) {
        this.chatAty = chatAty;
    }

    @Override
    public void onSuccess(MessageEntity messageEntity) {
        // Only result "0" is processed. In every case the history reload below still runs, and the
        // time stamps whenever there is a reply.
        if (messageEntity != null && TextUtils.equals(messageEntity.getResult(), "0")) {
            Log.i("ChatAty", "onSuccess: " + messageEntity.getResult());
            Log.i("ChatAty", "onSuccess: " + messageEntity.getUtctime());
            List<MessageEntity.Msgarray> msgarray = messageEntity.getMsgarray();
            Gson gson = new Gson();

            List<Message> messages = new ArrayList<>();
            List<String> ids = new ArrayList<>();
            for (MessageEntity.Msgarray m : msgarray) {
                Message message = null;
                String content = m.getContent();
                try {
                    // Content that is not valid JSON, or parses to null, is skipped, so its id is
                    // neither confirmed nor saved.
                    message = gson.fromJson(content, Message.class);
                } catch (JsonSyntaxException ignored) {

                }
                if (message == null) {
                    continue;
                }

                // Audio messages are stored with isread "2" and every other type with "0".
                if (TextUtils.equals(message.getMsgtype(), com.norrano.yiyuansdk.push.entity.MessageEntity.MSGTYPE.audio.getName())) {
                    message.setIsread("2");
                } else {
                    message.setIsread("0");
                }

                messages.add(message);
                ids.add(message.getMsgid());
            }

            // confirmMessages is called only when at least one entry parsed.
            if (ids.size() > 0) {
                chatAty.confirmMessages(ids);
            }

            for (Message m : messages) {
                // Keyed on msgid, so a message fetched again updates its existing row instead of
                // adding a duplicate. Saved at once, so the reload below finds it.
                m.saveOrUpdate("msgid = ?", m.getMsgid());
            }

            // Cleared here because loadHistoryMessages and loadPrivateHistory rebuild the list from local
            // storage.
            chatAty.messages.clear();
            if (chatAty.adapter != null) {
                chatAty.adapter.notifyDataSetChanged();
            }
        }

        if (chatAty.conversationType == Message.ConversationType.GROUP) {
            // The current device time in milliseconds, as a string, is the argument both loaders
            // get.
            chatAty.loadHistoryMessages("" + System.currentTimeMillis());
        } else if (chatAty.conversationType == Message.ConversationType.PRIVATE) {
            chatAty.loadPrivateHistory("" + System.currentTimeMillis());
        }

        if (messageEntity != null) {
            // The parsed server time and the device time are saved as a pair taken at the same
            // moment.
            PrefsHelper.getInstance(chatAty).put("__server_time", NetworkUtils.parseTime(messageEntity.getUtctime()));
            PrefsHelper.getInstance(chatAty).put("__local_time", System.currentTimeMillis());
        }
    }

    @Override
    public void onFailure(Throwable t) {
        t.printStackTrace();
        // On failure the locally stored history is still loaded, so the screen is not left empty
        // by a network error.
        if (chatAty.conversationType == Message.ConversationType.GROUP) {
            chatAty.loadHistoryMessages("" + System.currentTimeMillis());
        } else if (chatAty.conversationType == Message.ConversationType.PRIVATE) {
            chatAty.loadPrivateHistory("" + System.currentTimeMillis());
        }
    }
}
