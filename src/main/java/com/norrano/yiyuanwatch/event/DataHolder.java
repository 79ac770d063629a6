/*
 * Event payload that pairs an integer code with optional Bundle extras, which stay null when the
 * one-argument constructor is used.
 */
package com.norrano.yiyuanwatch.event;

import android.os.Bundle;

public class DataHolder {

    private int code;
    private Bundle extras;

    public DataHolder(int code) {
        this.code = code;
    }

    public DataHolder(int code, Bundle extras) {
        this.code = code;
        this.extras = extras;
    }

    public Bundle getExtras() {
        return extras;
    }

    public int getCode() {
        return code;
    }
}
