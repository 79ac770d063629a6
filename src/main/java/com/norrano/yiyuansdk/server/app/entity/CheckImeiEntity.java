/*
 * Extends EmptyEn with three string fields, callname, dtype and oname, each read and written
 * through a plain getter and setter.
 */
package com.norrano.yiyuansdk.server.app.entity;

public class CheckImeiEntity extends EmptyEn {
    private String callname;
    private String dtype;
    private String oname;

    public String getCallname() {
        return this.callname;
    }

    public String getDtype() {
        return this.dtype;
    }

    public String getOname() {
        return this.oname;
    }

    public void setCallname(String callname) {
        this.callname = callname;
    }

    public void setDtype(String dtype) {
        this.dtype = dtype;
    }

    public void setOname(String oname) {
        this.oname = oname;
    }
}
