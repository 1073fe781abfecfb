/*
 * Sends a Runnable either to the pool from ThreadPoolManager or, through a Handler on the main
 * Looper, to the main thread; create returns one lazily built shared instance.
 */
package com.ixderen.module.lib.utils.thread;

import android.os.Handler;
import android.os.Looper;

public class ThreadTool<T> {

    private static Handler sHandler = new Handler(Looper.getMainLooper());

    public static void runOnSubThread(Runnable r) {
        ThreadPoolManager.getInstance().execute(r);
    }

    public static void runOnMainThread(Runnable r) {
        sHandler.post(r);
    }

    public static ThreadTool create() {
        return Holder.ins;
    }

    private static class Holder {
        private static final ThreadTool ins = new ThreadTool();
    }

}
