package com.norrano.yiyuansdk.server.app.entity;

/**
 * Base of CheckImeiEntity and UpdateFileEntity; the same reply fields as EmptyEntity.
 */
public class EmptyEn extends EmptyEntity {
}
