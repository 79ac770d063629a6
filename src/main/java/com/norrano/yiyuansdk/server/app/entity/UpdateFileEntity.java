/*
 * Pairs a fileurl string with a utctime string on top of EmptyEn; both can be supplied through the
 * two-argument constructor or the setters.
 */
package com.norrano.yiyuansdk.server.app.entity;

public class UpdateFileEntity extends EmptyEn {

    private String fileurl;
    private String utctime;

    public UpdateFileEntity() {
    }

    public UpdateFileEntity(String fileurl, String utctime) {
        this.fileurl = fileurl;
        this.utctime = utctime;
    }

    public String getFileurl() {
        return fileurl;
    }

    public String getUtctime() {
        return utctime;
    }

    public void setFileurl(String fileurl) {
        this.fileurl = fileurl;
    }

    public void setUtctime(String utctime) {
        this.utctime = utctime;
    }

    /**
     * Both values are wrapped in single quotes. A null field is concatenated as the text null,
     * giving for example fileurl='null'.
     */
    @Override
    public String toString() {
        return "UpdateFileEntity{" +
                "fileurl='" + fileurl + '\'' +
                ", utctime='" + utctime + '\'' +
                '}';
    }
}
