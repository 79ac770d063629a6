/*
 * Runnable that reruns StepAty's step load by calling loadSteps each time it is run.
 */
package com.norrano.yiyuanwatch.aty;

class StepRefreshRunnable implements Runnable {

    private final StepAty activity;

    StepRefreshRunnable(StepAty activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadSteps();
    }
}
