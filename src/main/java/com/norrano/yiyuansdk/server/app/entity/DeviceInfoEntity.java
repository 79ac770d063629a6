/*
 * Holds a list of Info records on top of EmptyEntity, each with six string fields such as imei,
 * birthday and sex. Every value, including dates and flags, is stored as a String, so parsing is
 * left to whoever reads the record.
 */
package com.norrano.yiyuansdk.server.app.entity;

import java.util.List;

public class DeviceInfoEntity extends EmptyEntity {
    /**
     * Null until assigned; getDeviceinfo returns the stored list reference itself, so changes to
     * it show up in this object.
     */
    private List<Info> deviceinfo;

    /**
     * One entry of deviceinfo; being a static nested class, it can be created without an outer
     * DeviceInfoEntity.
     */
    public static class Info {
        private String birthday;
        private String birthdaytype;
        private String imei;
        private String picturechange;
        private String pictureid;
        private String sex;

        public String getBirthday() {
            return this.birthday;
        }

        public String getBirthdaytype() {
            return this.birthdaytype;
        }

        public String getImei() {
            return this.imei;
        }

        public String getPicturechange() {
            return this.picturechange;
        }

        public String getPictureid() {
            return this.pictureid;
        }

        public String getSex() {
            return this.sex;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setBirthdaytype(String birthdaytype) {
            this.birthdaytype = birthdaytype;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public void setPicturechange(String picturechange) {
            this.picturechange = picturechange;
        }

        public void setPictureid(String pictureid) {
            this.pictureid = pictureid;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }
    }

    public List<Info> getDeviceinfo() {
        return this.deviceinfo;
    }

    public void setDeviceinfo(List<Info> deviceinfo) {
        this.deviceinfo = deviceinfo;
    }
}
