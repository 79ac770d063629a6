/*
 * Names the three kinds of push that MessageDispatcher picks with valueOf on the envelope's
 * pushtype string.
 */
package com.norrano.yiyuansdk.push.entity;

/**
 * 推送频道类型
 */
public enum PushType {
    /**
     * 指令消息频道:用于推送控制指令
     */
    command(1, "command"),
    /**
     * 普通消息频道:用于推送消息
     */
    message(2, "message"),
    /**
     * 反馈频道
     */
    feedback(3, "feedback");

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }

    int value;
    String name;

    /**
     * valueOf matches the identifier, not the name field, though the two are equal here.
     */
    PushType(int value, String name) {
        this.value = value;
        this.name = name;
    }
}
