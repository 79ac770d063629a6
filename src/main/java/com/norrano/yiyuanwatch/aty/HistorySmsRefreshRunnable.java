/*
 * Runnable that reloads HistorySmsAty's SMS history by calling loadSmsHistory when run.
 */
package com.norrano.yiyuanwatch.aty;

class HistorySmsRefreshRunnable implements Runnable {

    private final HistorySmsAty activity;

    HistorySmsRefreshRunnable(HistorySmsAty activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadSmsHistory();
    }
}
