/*
 * Single no-argument hook, onDone, for reporting that a task has finished.
 */
package com.syvetor.basis.componentprovider.main.listener;

public interface TaskCallback {
    public void onDone();
}
