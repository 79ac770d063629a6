/*
 * Outer envelope of every push body, which MessageDispatcher parses first so it can pick a
 * listener by pushtype.
 */
package com.norrano.yiyuansdk.push.entity;

import com.google.gson.Gson;

/**
 * 自定义推送通知的实体
 */
public class PushEntity {
    /**
     * 推送类型
     * 可选值:command指令,message消息,feedback反馈
     */
    public String getPushtype() {
        return pushtype;
    }

    public void setPushtype(String pushtype) {
        this.pushtype = pushtype;
    }

    /**
     * Must exactly match a PushType constant name, including case.
     */
    private String pushtype;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    /**
     * Holds JSON as a string, which is parsed a second time into the payload type.
     */
    private String content;
    private String msgid;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
