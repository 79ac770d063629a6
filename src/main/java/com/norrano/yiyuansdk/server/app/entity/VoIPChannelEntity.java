/*
 * Carries a channelName and channelKey string pair on top of EmptyEntity. Both start as null and
 * are set only through the setters, which do no validation.
 */
package com.norrano.yiyuansdk.server.app.entity;

public class VoIPChannelEntity extends EmptyEntity {

    private String channelKey;
    private String channelName;

    public String getChannelKey() {
        return channelKey;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelKey(String channelKey) {
        this.channelKey = channelKey;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }
}
