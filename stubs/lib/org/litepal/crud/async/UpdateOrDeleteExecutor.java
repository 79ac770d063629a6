/*
 * Stand-in for LitePal's org.litepal.crud.async.UpdateOrDeleteExecutor (LitePal is not served
 * here).
 */
package org.litepal.crud.async;

import org.litepal.crud.callback.UpdateOrDeleteCallback;

public class UpdateOrDeleteExecutor extends AsyncExecutor<Integer> {
    public void listen(final UpdateOrDeleteCallback callback) {
        execute(callback == null ? null : new Done<Integer>() {
            @Override
            public void onDone(Integer result) {
                callback.onFinish(result == null ? 0 : result);
            }
        });
    }
}
