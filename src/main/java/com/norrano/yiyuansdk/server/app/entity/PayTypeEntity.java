/*
 * One element of the JSON array returned by paytypevoip.php. Its ptype is the value that
 * createPayment later posts to pay.php.
 */
package com.norrano.yiyuansdk.server.app.entity;

/**
 * One entry of the pay type list.
 */
public class PayTypeEntity {
    private String ptype;
    private String price;
    private String desc;

    public String getPtype() {
        return ptype;
    }

    public String getPrice() {
        return price;
    }

    public String getDesc() {
        return desc;
    }
}
