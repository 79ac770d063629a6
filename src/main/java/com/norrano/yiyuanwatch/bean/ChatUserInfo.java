/*
 * Stores a chat contact's name, phone, default image, image URL and group as a LitePal table row,
 * read and written through the inherited DataSupport methods.
 */
package com.norrano.yiyuanwatch.bean;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class ChatUserInfo extends DataSupport {


    private String name;
    private String phone;
    private String defaultImg;
    private String imageurl;
    /**
     * The table declares group as nullable with a column default of "-1". The Java field itself
     * starts out null.
     */
    @Column(nullable = true, defaultValue = "-1")
    private String group;


    public String getDefaultImg() {
        return defaultImg;
    }

    public String getGroup() {
        return group;
    }

    public String getImageurl() {
        return imageurl;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public void setDefaultImg(String defaultImg) {
        this.defaultImg = defaultImg;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

}
