package com.meltazo.ip116.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The worker threads that load pictures.
 */
public class ThreadPoolUtil {

    private static ExecutorService pool;

    public static synchronized void execute(Runnable task) {
        if (pool == null) {
            pool = Executors.newFixedThreadPool(2);
        }
        pool.execute(task);
    }

    /** Stops the workers; the next task starts new ones. */
    public static synchronized void uninit() {
        if (pool != null) {
            pool.shutdownNow();
            pool = null;
        }
    }
}
