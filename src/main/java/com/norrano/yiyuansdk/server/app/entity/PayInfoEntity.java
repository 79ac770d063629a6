/*
 * Payment data parsed from both the pay.php form reply and the getpayinfo reply. It does not
 * extend EmptyEntity, so callers judge success by err being empty rather than by result.
 */
package com.norrano.yiyuansdk.server.app.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Payment request data; err is empty when the order was created.
 */
public class PayInfoEntity {
    private String err;
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String sign;
    private String orderid;
    /**
     * The key "package" is a Java keyword, so the field gets another name and this annotation maps
     * the JSON key onto it.
     */
    @SerializedName("package")
    private String mPackage;

    public String getErr() {
        return err;
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getmPackage() {
        return mPackage;
    }
}
