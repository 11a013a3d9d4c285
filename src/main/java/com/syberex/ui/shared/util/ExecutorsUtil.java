package com.syberex.ui.shared.util;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs background work on a shared pool of daemon threads, off the calling thread.
 */
public class ExecutorsUtil {

    private static final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "ExecutorsUtil");
            // The pool never keeps the application from exiting.
            thread.setDaemon(true);
            return thread;
        }
    });

    private ExecutorsUtil() {}

    public static void runTask(Runnable task) {
        executor.execute(task);
    }

    /**
     * The result is not returned. The callable reports back to its own listeners.
     */
    public static void runCallable(Callable<?> callable) {
        executor.submit(callable);
    }
}
