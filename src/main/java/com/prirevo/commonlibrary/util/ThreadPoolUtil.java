/*
 * One shared cached thread pool for background work: idle threads are reused, and a new thread is
 * made whenever all are busy, with no upper limit.
 */
package com.prirevo.commonlibrary.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台线程池
 */
public class ThreadPoolUtil {

    private static final ExecutorService pool = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        pool.execute(runnable);
    }
}
