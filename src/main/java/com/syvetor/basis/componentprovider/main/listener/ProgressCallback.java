/*
 * Receives progress data strings, then a completion signal with or without final data.
 */
package com.syvetor.basis.componentprovider.main.listener;

public interface ProgressCallback {
    public void setProgressData(String data);

    public void complete(String progressData);

    public void complete();
}
