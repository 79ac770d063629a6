package com.norrano.yiyuansdk.server.app.entity;

/**
 * Reply of getwttoken.
 */
public class WTTokenEntity extends EmptyEntity {
}
