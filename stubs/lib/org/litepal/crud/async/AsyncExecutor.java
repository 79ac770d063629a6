/*
 * Stand-in for LitePal's org.litepal.crud.async.AsyncExecutor (LitePal is not served here). As in
 * the library, the submitted database work starts when listen(...) is called on the executor; it
 * runs off the main thread (one worker, so the operations keep the order they were started in)
 * and the callback is told on the main thread.
 */
package org.litepal.crud.async;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public abstract class AsyncExecutor<R> {
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "litepal-async");
            t.setDaemon(true);
            return t;
        }
    });
    private Callable<R> pendingTask;

    public void submit(Callable<R> task) {
        pendingTask = task;
    }

    /** Starts the submitted work; {@code done} gets its result on the main thread. */
    void execute(final Done<R> done) {
        final Callable<R> task = pendingTask;
        pendingTask = null;
        if (task == null) {
            return;
        }
        // All executors share this one worker thread, so their work runs one at a time, whereas
        // LitePal starts a new Thread for each execute. A task that throws still reaches the
        // listener here, with a null result.
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                R result;
                try {
                    result = task.call();
                } catch (Exception e) {
                    e.printStackTrace();
                    result = null;
                }
                final R r = result;
                if (done != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            done.onDone(r);
                        }
                    });
                }
            }
        });
    }

    interface Done<R> {
        void onDone(R result);
    }
}
