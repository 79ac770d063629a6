/*
 * Generic result callback: onSuccess receives data of type T, and onFailure receives the error.
 */
package com.norrano.yiyuansdk.server.app.callback;

public interface AppCallback<T> {
    void onFailure(Throwable throwable);

    void onSuccess(T data);
}
