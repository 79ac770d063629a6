/*
 * Holds the arguments of a watch command and is nested as the content of CommandEntity. It has
 * setters only, so it is written out as JSON, and Gson's default settings leave out any field
 * still null.
 */
package com.norrano.yiyuansdk.push.entity;

/**
 * Arguments of a watch command.
 */
public class CommandContent {
    private String data;
    private String ssid;
    private String password;
    private String timelength;

    public void setData(String data) {
        this.data = data;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setTimelength(String timelength) {
        this.timelength = timelength;
    }
}
