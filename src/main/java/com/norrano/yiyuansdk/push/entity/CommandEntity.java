/*
 * Builds the JSON text of a watch command. ApiClient.buildCommandEntity fills phone and hash, and
 * the caller sets cmd, time and content. toString then turns the whole object into the text that
 * is sent.
 */
package com.norrano.yiyuansdk.push.entity;

import com.google.gson.Gson;

/**
 * A command for the watch, sent as the content of a push.
 */
public class CommandEntity extends ContentEntity {
    private String cmd;
    private String time;
    private String phone;
    private String hash;

    public String getCmd() {
        return cmd;
    }

    public String getPhone() {
        return phone;
    }

    public String getHash() {
        return hash;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }
    private CommandContent content;

    public void setContent(CommandContent content) {
        this.content = content;
    }

    @Override
    public String toString() {
        // Gson writes every non-null field, including those declared in ContentEntity, so an unset
        // time or content is left out rather than sent as null.
        return new Gson().toJson(this);
    }
}
