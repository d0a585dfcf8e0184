/*
 * Static entry point that routes runnables to the main thread, to a pool of worker handler
 * threads, or to a cached background executor. The main handler and the worker pool are each
 * created on first use by a synchronized ensure method, so callers need no setup step first. The
 * post methods that take a force flag run the task inline when the caller is already on the target
 * thread and the flag is false, and queue it otherwise.
 */
package com.syvetor.basis.utils.executor;

import android.os.Handler;
import android.os.Looper;

public class ThreadHelper {
    private static BalancedHandlerPool workerPool;
    private static Handler mainHandler;

    private static synchronized void ensureWorkerPool() {
        if (workerPool == null) {
            workerPool = new BalancedHandlerPool();
            workerPool.startThreads();
        }
    }


    private static synchronized void ensureMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    public static synchronized void removeFromWorkers(Runnable r) {
        if (r == null) return;
        ensureWorkerPool();
        workerPool.remove(r);
    }

    public static void removeFromMain(Runnable r) {
        if (r == null) return;
        ensureMainHandler();
        mainHandler.removeCallbacks(r);
    }


    public static void postAlwaysOnMain(Runnable r) {
        postOnMain(r, true);
    }

    public static void postOnMain(Runnable r, boolean forcepost) {
        if (r == null) return;
        ensureMainHandler();
        // Inline path: a caller on the main thread with forcepost false runs the task at once,
        // ahead of anything already queued.
        if (Looper.myLooper() == Looper.getMainLooper() && !forcepost) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    public static void postOnMainDelayed(Runnable r, long delayMillis) {
        if (r == null) return;
        ensureMainHandler();
        mainHandler.postDelayed(r, delayMillis);
    }


    public static void postAlwaysOnWorker(Runnable r) {
        postOnWorker(r, true);
    }

    public static void executeInBackground(Runnable r) {
        CachedThreadExecutor.getInstance().execute(r);
    }

    public static void postOnWorkerDelayed(Runnable r, long delayMillis) {
        if (r == null) return;
        ensureWorkerPool();
        workerPool.postDelayed(r, delayMillis);
    }

    public static void postOnWorker(Runnable r, boolean forcepost) {
        if (r == null) return;
        ensureWorkerPool();
        workerPool.post(r, forcepost);
    }

}
