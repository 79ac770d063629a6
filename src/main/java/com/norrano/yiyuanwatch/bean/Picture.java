/*
 * Links an image URL and a time string to an IMEI as a LitePal row. toString renders the fields as
 * JSON through Gson.
 */
package com.norrano.yiyuanwatch.bean;

import com.google.gson.Gson;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class Picture extends DataSupport {

    private String imageurl;
    /**
     * The unique constraint allows at most one row per imei. Saving a second row with the same
     * imei fails at the database.
     */
    @Column(unique = true)
    private String imei;
    private String time;

    public Picture() {
    }

    public String getImageurl() {
        return imageurl;
    }

    public String getImei() {
        return imei;
    }

    public String getTime() {
        return time;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
