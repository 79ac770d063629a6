package com.norrano.yiyuanwatch.bean;

/**
 * One Wi-Fi network the watch sees, read with Gson from its getwifi feedback: the SSID, the signal
 * level (0..4) and whether the watch is connected to it (1) or not (0).
 */
public class Wifi {

    private String ssid;
    private int level;
    private int isconnected;

    public String getSsid() {
        return ssid;
    }

    public int getLevel() {
        return level;
    }

    public int isconnected() {
        return isconnected;
    }
}
