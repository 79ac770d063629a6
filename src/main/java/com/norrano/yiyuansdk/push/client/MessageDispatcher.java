/*
 * Receives every raw push body from the proxy client and sends it, by its pushtype, to the
 * command, message or feedback listener stored on PushClient. Gson parses the envelope first and
 * then its content JSON. A body that fails at any step goes to the string listener instead.
 */
package com.norrano.yiyuansdk.push.client;

import com.yy.httpproxy.callback.MessageCallback;

import com.google.gson.Gson;
import com.norrano.yiyuansdk.push.entity.CommandEntity;
import com.norrano.yiyuansdk.push.entity.FeedbackEntity;
import com.norrano.yiyuansdk.push.entity.MessageEntity;
import com.norrano.yiyuansdk.push.entity.PushEntity;
import com.norrano.yiyuansdk.push.entity.PushType;
import com.norrano.yiyuansdk.push.listener.OnStringReceiverListener;

public class MessageDispatcher implements MessageCallback{
    @Override
    public void onMessage(String body) {
        dispatch(body);
    }

    public static void dispatch(String body) {
        try {
            Gson gson = new Gson();
            PushEntity pushEntity = gson.fromJson(body, PushEntity.class);
            String pushtype = pushEntity.getPushtype();
            String content = pushEntity.getContent();
            String msgid = pushEntity.getMsgid();
            // valueOf is case-sensitive and needs an exact constant name, so "Message" or a
            // missing pushtype throws and the body goes to the string listener. A null or empty
            // body makes pushEntity null and ends the same way.
            PushType type = PushType.valueOf(pushtype);
            if (type == PushType.command) {
                // A push whose listener is null is dropped silently and does not fall back to the
                // string listener.
                if (PushClient.commandListener != null) {
                    CommandEntity commandEntity = gson.fromJson(content, CommandEntity.class);
                    PushClient.commandListener.onReceive(commandEntity);
                }
            } else if (type == PushType.message) {
                if (PushClient.messageListener != null) {
                    MessageEntity messageEntity = gson.fromJson(content, MessageEntity.class);
                    // The envelope's msgid replaces any msgid inside content.
                    messageEntity.setMsgid(msgid);
                    PushClient.messageListener.onReceive(messageEntity);
                }
            } else if (type == PushType.feedback) {
                if (PushClient.feedbackListener != null) {
                    FeedbackEntity feedbackEntity = gson.fromJson(content, FeedbackEntity.class);
                    PushClient.feedbackListener.onReceive(feedbackEntity);
                }
            }
        } catch (Exception e) {
            // Anything that cannot be parsed as a typed push goes to the raw string listener
            OnStringReceiverListener stringListener = PushClient.stringListener;
            // This catch also covers exceptions thrown by a typed listener, so the string listener
            // can receive a body that a typed listener already got.
            if (stringListener != null) {
                stringListener.onReceive(body);
            }
        }
    }
}
