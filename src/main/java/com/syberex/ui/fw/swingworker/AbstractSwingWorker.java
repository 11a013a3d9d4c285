package com.syberex.ui.fw.swingworker;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.SwingUtilities;

/**
 * Runs a lengthy task on a background thread and hands its result back to the event dispatch
 * thread, the way javax.swing.SwingWorker does. Subclasses compute the result in
 * doInBackground, may publish intermediate values that process receives on the EDT, and pick up
 * the result with get in done, which runs on the EDT when the task ends.
 *
 * @param <T> the result type of doInBackground and get
 * @param <V> the type of the intermediate values given to publish and process
 */
public abstract class AbstractSwingWorker<T, V> implements Future<T>, Runnable {

    /**
     * The most background threads used at once; further workers wait in the queue.
     */
    private static final int MAX_WORKER_THREADS = 10;

    private static ExecutorService executorService = null;

    private final FutureTask<T> future;
    private AccumulativeRunnable<V> doProcess;

    public AbstractSwingWorker() {
        Callable<T> callable = new Callable<T>() {
            public T call() throws Exception {
                return doInBackground();
            }
        };
        future = new FutureTask<T>(callable) {
            @Override
            protected void done() {
                doneEDT();
            }
        };
    }

    /**
     * Computes the result; runs on a background thread.
     *
     * @return the result
     * @throws Exception when the result cannot be computed; get rethrows it wrapped
     */
    protected abstract T doInBackground() throws Exception;

    /**
     * Runs on the EDT after doInBackground has ended, also when it failed or was cancelled.
     */
    protected void done() {
    }

    /**
     * Receives on the EDT the values given to publish, several calls to publish together.
     *
     * @param chunks the published values, in the order published
     */
    protected void process(List<V> chunks) {
    }

    /**
     * Sends values to process on the EDT; called from doInBackground.
     *
     * @param chunks the values
     */
    protected final void publish(V... chunks) {
        synchronized (this) {
            if (doProcess == null) {
                doProcess = new AccumulativeRunnable<V>() {
                    @Override
                    protected void run(List<V> args) {
                        process(args);
                    }
                };
            }
        }
        doProcess.add(chunks);
    }

    /**
     * Runs the task in the calling thread. execute runs it on a background thread instead.
     */
    public final void run() {
        future.run();
    }

    /**
     * Schedules this worker on a background thread. A worker runs once only.
     */
    public final void execute() {
        getWorkersExecutorService().execute(this);
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        return future.cancel(mayInterruptIfRunning);
    }

    public final boolean isCancelled() {
        return future.isCancelled();
    }

    public final boolean isDone() {
        return future.isDone();
    }

    /**
     * Waits for the result. Called in done it returns at once.
     */
    public final T get() throws InterruptedException, ExecutionException {
        return future.get();
    }

    public final T get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException,
            TimeoutException {
        return future.get(timeout, unit);
    }

    /**
     * Runs done on the EDT.
     */
    private void doneEDT() {
        Runnable doDone = new Runnable() {
            public void run() {
                done();
            }
        };
        if (SwingUtilities.isEventDispatchThread()) {
            doDone.run();
        } else {
            SwingUtilities.invokeLater(doDone);
        }
    }

    /**
     * The shared pool of daemon background threads.
     */
    private static synchronized ExecutorService getWorkersExecutorService() {
        if (executorService == null) {
            ThreadFactory threadFactory = new ThreadFactory() {
                private final AtomicInteger count = new AtomicInteger();

                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "AbstractSwingWorker-" + count.incrementAndGet());
                    thread.setDaemon(true);
                    thread.setPriority(Thread.NORM_PRIORITY);
                    return thread;
                }
            };
            ThreadPoolExecutor executor = new ThreadPoolExecutor(MAX_WORKER_THREADS, MAX_WORKER_THREADS,
                    10L, TimeUnit.MINUTES, new LinkedBlockingQueue<Runnable>(), threadFactory);
            executor.allowCoreThreadTimeOut(true);
            executorService = executor;
        }
        return executorService;
    }
}
