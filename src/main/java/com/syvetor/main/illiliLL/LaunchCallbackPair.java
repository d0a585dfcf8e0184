/*
 * Wraps either a progress callback or a result callback; the constructor that runs decides which
 * field is set, and the other field starts as null.
 */
package com.syvetor.main.illiliLL;

import com.syvetor.basis.componentprovider.main.listener.ProgressCallback;
import com.syvetor.basis.componentprovider.main.listener.ResultCallback;

public class LaunchCallbackPair {
    public ProgressCallback completionHandler;

    public ResultCallback launchCompleteListener;

    public LaunchCallbackPair(ProgressCallback completionHandler) {
        this.completionHandler = completionHandler;
    }

    public LaunchCallbackPair(ResultCallback launchCompleteListener) {
        this.launchCompleteListener = launchCompleteListener;
    }

}
