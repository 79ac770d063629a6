/*
 * Adds one utctime string to the EmptyEntity fields, kept exactly as received or set, with no
 * parsing.
 */
package com.norrano.yiyuansdk.server.app.entity;

public class SubmitEntity extends EmptyEntity {

    private String utctime;

    public String getUtctime() {
        return utctime;
    }

    public void setUtctime(String utctime) {
        this.utctime = utctime;
    }

}
