/*
 * Extends EmptyEntity with two strings, token and locurl, each read and written through a plain
 * getter and setter.
 */
package com.norrano.yiyuansdk.server.app.entity;

public class LoginEntity extends EmptyEntity {
    private String locurl;
    private String token;

    public String getLocurl() {
        return this.locurl;
    }

    public String getToken() {
        return this.token;
    }

    public void setLocurl(String locurl) {
        this.locurl = locurl;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
