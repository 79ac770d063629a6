/*
 * Reply of loaddevicedata. Each entry's content is a string holding JSON, so callers parse it a
 * second time to reach the record fields.
 */
package com.norrano.yiyuansdk.server.app.entity;

import java.util.List;

/**
 * Call or SMS records of a watch; each content is JSON text.
 */
public class DeviceDataEntity extends EmptyEntity {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
