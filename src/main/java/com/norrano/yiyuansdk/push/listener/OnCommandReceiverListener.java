/*
 * Callback that receives a CommandEntity through onReceive.
 */
package com.norrano.yiyuansdk.push.listener;

import com.norrano.yiyuansdk.push.entity.CommandEntity;

/**
 * @Description: 命令监听
 */
public interface OnCommandReceiverListener {
    void onReceive(CommandEntity commandEntity);
}
