/*
 * Stand-in for LitePal's org.litepal.crud.async.SaveExecutor (LitePal is not served here).
 */
package org.litepal.crud.async;

import org.litepal.crud.callback.SaveCallback;

public class SaveExecutor extends AsyncExecutor<Boolean> {
    public void listen(final SaveCallback callback) {
        execute(callback == null ? null : new Done<Boolean>() {
            @Override
            public void onDone(Boolean result) {
                callback.onFinish(result != null && result);
            }
        });
    }
}
