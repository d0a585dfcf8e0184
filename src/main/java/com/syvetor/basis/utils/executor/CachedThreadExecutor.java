/*
 * Holds one lazily created instance, via the holder-class idiom, that hands runnables to a cached
 * thread pool, which reuses idle threads and creates new ones on demand.
 */
package com.syvetor.basis.utils.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CachedThreadExecutor {

    private static class ExecutorHolder {
        private static final CachedThreadExecutor instance = new CachedThreadExecutor();
    }
    private ExecutorService executor = Executors.newCachedThreadPool();

    public static CachedThreadExecutor getInstance() {
        return ExecutorHolder.instance;
    }

    public void execute(Runnable r) {
        executor.execute(r);
    }

}
