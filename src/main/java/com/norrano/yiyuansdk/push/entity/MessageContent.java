/*
 * Has getters only, so its two values come from reflective JSON parsing of the channelkey and
 * channelname keys.
 */
package com.norrano.yiyuansdk.push.entity;

/**
 * Channel data of a call invitation inside a push message.
 */
public class MessageContent {
    private String channelkey;
    private String channelname;

    public String getChannelkey() {
        return channelkey;
    }

    public String getChannelname() {
        return channelname;
    }
}
