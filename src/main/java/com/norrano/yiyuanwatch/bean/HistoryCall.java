package com.norrano.yiyuanwatch.bean;

/**
 * One entry of the watch's call log, read with Gson from a device-data record: the other party's
 * name and number, the date, the duration in seconds and the type (1 incoming, 2 outgoing).
 */
public class HistoryCall {

    private String name;
    private String number;
    private String date;
    private int duration;
    private int type;

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getDate() {
        return date;
    }

    public int getDuration() {
        return duration;
    }

    public int getType() {
        return type;
    }
}
