/*
 * Keeps one result callback in a public, non-final field that callers may reassign after
 * construction.
 */
package com.syvetor.main.illiliLL;

import com.syvetor.basis.componentprovider.main.listener.ResultCallback;

public class LaunchListenerRef {
    public ResultCallback launchCompleteListener;

    public LaunchListenerRef(ResultCallback launchCompleteListener) {
        this.launchCompleteListener = launchCompleteListener;
    }

}
