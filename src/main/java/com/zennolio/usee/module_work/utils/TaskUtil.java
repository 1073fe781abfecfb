/*
 * Runs a callback on the main thread after a delay. Each delay is slept on a worker thread from
 * ThreadUtil, and the callback is then posted back to the main looper.
 */
package com.zennolio.usee.module_work.utils;

import android.os.SystemClock;

import com.zennolio.usee.module_work.callBack.OnExecDelayCallBack;

/**
 * desc   : 延迟任务
 */

public class TaskUtil {

    private static TaskUtil taskUtil;
    /**
     * Lazily created shared instance. TaskUtil keeps no state, so every caller shares the same
     * behaviour.
     */
    public static TaskUtil getIns() {
        if (taskUtil == null) {
            taskUtil = new TaskUtil();
        }
        return taskUtil;
    }


    public void execDelay(final OnExecDelayCallBack execDelayCallBack){
        ThreadUtil.runOnSubThread(new Runnable() {
            @Override
            public void run() {
                // Fixed 2000 ms wait. The pooled thread stays blocked for the whole sleep.
                SystemClock.sleep(2000);
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        execDelayCallBack.execDelay();
                    }
                });

            }
        });
    }

    /**
     * Same as the method above but with a caller-given delay in milliseconds.
     */
    public void execDelay(final long delay, final OnExecDelayCallBack execDelayCallBack){
        ThreadUtil.runOnSubThread(new Runnable() {
            @Override
            public void run() {
                SystemClock.sleep(delay);
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        execDelayCallBack.execDelay();
                    }
                });

            }
        });
    }
}
