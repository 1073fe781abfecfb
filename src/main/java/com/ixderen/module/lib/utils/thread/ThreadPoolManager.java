package com.ixderen.module.lib.utils.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * One shared pool for background work. Core threads match the CPU count plus one; tasks beyond
 * that wait in an unbounded queue, and idle threads end after 30 seconds.
 */
public class ThreadPoolManager {
    private static final int POOL_SIZE = Runtime.getRuntime().availableProcessors() + 1;
    private final ExecutorService executor;

    private ThreadPoolManager() {
        ThreadPoolExecutor pool = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, 30L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        pool.allowCoreThreadTimeOut(true);
        executor = pool;
    }

    public static ThreadPoolManager getInstance() {
        return Holder.INSTANCE;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    private static class Holder {
        private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();
    }
}
