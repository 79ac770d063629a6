package com.norrano.yiyuanwatch.bean;

/**
 * One entry of the watch's SMS log, read with Gson from a device-data record: the other party's
 * name and address (number), the date and the body.
 */
public class SMessage {

    private String name;
    private String address;
    private String date;
    private String body;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getDate() {
        return date;
    }

    public String getBody() {
        return body;
    }
}
