/*
 * Common reply base: subclasses add their own fields next to result and reason, which are only
 * ever read.
 */
package com.norrano.yiyuansdk.server.app.entity;

/**
 * Reply of every app server call: result "0" on success, otherwise reason says why.
 */
public class EmptyEntity extends BaseEn {
    private String result;
    private String reason;

    public String getResult() {
        return result;
    }

    public String getReason() {
        return reason;
    }
}
