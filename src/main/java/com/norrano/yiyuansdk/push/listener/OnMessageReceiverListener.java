/*
 * Callback interface that receives a push MessageEntity through onReceive.
 */
package com.norrano.yiyuansdk.push.listener;

import com.norrano.yiyuansdk.push.entity.MessageEntity;

/**
 * @Description: 消息通讯监听
 */
public interface OnMessageReceiverListener {
    void onReceive(MessageEntity messageEntity);
}
