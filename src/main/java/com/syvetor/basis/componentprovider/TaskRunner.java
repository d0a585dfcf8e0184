/*
 * Hands each task to ThreadHelper's background executor and returns without waiting.
 */
package com.syvetor.basis.componentprovider;

import com.syvetor.basis.utils.executor.ThreadHelper;

/**
 * Runs work off the main thread for the other parts.
 */
public class TaskRunner {

    public void runTask(Runnable task) {
        ThreadHelper.executeInBackground(task);
    }
}
