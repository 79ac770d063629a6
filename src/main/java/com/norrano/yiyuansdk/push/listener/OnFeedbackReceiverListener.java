/*
 * Callback interface that receives a FeedbackEntity through its single onReceive method.
 */
package com.norrano.yiyuansdk.push.listener;

import com.norrano.yiyuansdk.push.entity.FeedbackEntity;

/**
 * @Description: 反馈通讯监听
 */
public interface OnFeedbackReceiverListener {
    void onReceive(FeedbackEntity feedbackEntity);
}
