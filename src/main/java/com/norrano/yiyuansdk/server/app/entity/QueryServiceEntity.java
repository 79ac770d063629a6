/*
 * Reply of queryservice. Callers compare enable with the string "1".
 */
package com.norrano.yiyuansdk.server.app.entity;

/**
 * Whether a paid service is enabled ("1") for a watch.
 */
public class QueryServiceEntity extends EmptyEntity {
    private String enable;

    public String getEnable() {
        return enable;
    }
}
