/*
 * Stand-in for LitePal's org.litepal.crud.async.FindMultiExecutor (LitePal is not served here).
 */
package org.litepal.crud.async;

import org.litepal.crud.callback.FindMultiCallback;

import java.util.ArrayList;
import java.util.List;

public class FindMultiExecutor extends AsyncExecutor<List> {
    public void listen(final FindMultiCallback callback) {
        execute(callback == null ? null : new Done<List>() {
            @Override
            @SuppressWarnings("unchecked")
            public void onDone(List result) {
                callback.onFinish(result == null ? new ArrayList() : result);
            }
        });
    }
}
