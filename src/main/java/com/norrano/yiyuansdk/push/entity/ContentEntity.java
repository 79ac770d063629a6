package com.norrano.yiyuansdk.push.entity;

/**
 * Base type of the payloads carried in a push's content.
 */
public abstract class ContentEntity{

}
