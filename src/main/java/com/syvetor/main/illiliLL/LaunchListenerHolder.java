/*
 * Wraps a single result callback in a public, mutable field that is set by the constructor.
 */
package com.syvetor.main.illiliLL;

import com.syvetor.basis.componentprovider.main.listener.ResultCallback;

public class LaunchListenerHolder {
    public ResultCallback launchCompleteListener;

    public LaunchListenerHolder(ResultCallback launchCompleteListener) {
        this.launchCompleteListener = launchCompleteListener;
    }

}
