/*
 * Stand-in for LitePal's org.litepal.crud.callback.CountCallback (LitePal is not served here).
 */
package org.litepal.crud.callback;

public interface CountCallback {
    void onFinish(int count);
}
