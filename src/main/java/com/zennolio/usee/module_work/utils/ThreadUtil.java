/*
 * Moves work between a background thread pool and the Android main thread. runOnMain runs
 * executeOnSub on a pool thread and then posts its result to execute on the main looper.
 */
package com.zennolio.usee.module_work.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.ixderen.module.lib.utils.thread.ThreadPoolManager;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ThreadUtil<T> {

    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    private static Handler sHandler = new Handler(Looper.getMainLooper());

    private static Executor sExecutor = Executors.newSingleThreadExecutor();

    /**
     * Set by runOnMain. Because create returns one shared instance, every caller reads and writes
     * the same value.
     */
    private int CURRENT_THREAD = -1;

    private static final int MAIN_THREAD = 0;

    /**
     * Hands work to ThreadPoolManager's pool.
     */
    public static void runOnSubThread(Runnable runnable){
        ThreadPoolManager.getInstance().execute(runnable);
    }

    public static void runOnMainThread(Runnable runnable){
        sHandler.post(runnable);
    }

    private static class Holder {
        private static final ThreadUtil ins = new ThreadUtil<>();
    }

    public static ThreadUtil create() {
        // The holder class builds the single instance lazily, on first call to create.
        return Holder.ins;
    }

    public ThreadUtil delay(long millies) {
        // Sleeps whichever thread calls it; called on the main thread, this freezes the UI for the
        // delay.
        SystemClock.sleep(millies);
        return this;
    }

    public ThreadUtil runOnMain(final OnMainThread threadConversion) {
        CURRENT_THREAD = MAIN_THREAD;
        // Returns at once. The sub-thread work and the main-thread callback both happen later.
        runOnSubThread(new Runnable() {
            @Override
            public void run() {
                // Each call hands its own result to its main-thread step.
                final Object execute = threadConversion.executeOnSub();

                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        T t = (T) execute;
                        threadConversion.execute(t);
                    }
                });
            }
        });
        return this;
    }

    public int getCurrentThread() {
        return CURRENT_THREAD;
    }
}
