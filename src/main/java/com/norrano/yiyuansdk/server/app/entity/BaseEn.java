/*
 * Base type whose toString renders the object's fields as JSON, building a new Gson each call.
 */
package com.norrano.yiyuansdk.server.app.entity;

import com.google.gson.Gson;

public class BaseEn {
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
