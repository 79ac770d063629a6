/*
 * Carries a reply to a command in both directions. The sending side fills cmd, status, msg, time
 * and receiver through setters and calls toString to get JSON. On the reading side, sender and
 * extr have getters but no setters, so only reflective parsing, such as Gson's, can fill them.
 */
package com.norrano.yiyuansdk.push.entity;

import com.google.gson.Gson;

/**
 * A reply to a command, sent as the content of a push.
 */
public class FeedbackEntity extends ContentEntity {
    private String cmd;
    private String status;
    private String msg;
    private String sender;
    private String extr;
    private String time;
    private String receiver;

    public String getCmd() {
        return cmd;
    }

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getSender() {
        return sender;
    }

    public String getExtr() {
        return extr;
    }

    public String getTime() {
        return time;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    @Override
    public String toString() {
        // Serializes the fields of this class and of ContentEntity with default Gson, which drops
        // null fields.
        return new Gson().toJson(this);
    }
}
