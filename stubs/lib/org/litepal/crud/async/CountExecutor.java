/*
 * Stand-in for LitePal's org.litepal.crud.async.CountExecutor (LitePal is not served here).
 */
package org.litepal.crud.async;

import org.litepal.crud.callback.CountCallback;

public class CountExecutor extends AsyncExecutor<Integer> {
    public void listen(final CountCallback callback) {
        execute(callback == null ? null : new Done<Integer>() {
            @Override
            public void onDone(Integer result) {
                callback.onFinish(result == null ? 0 : result);
            }
        });
    }
}
