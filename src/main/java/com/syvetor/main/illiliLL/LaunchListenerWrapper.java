/*
 * Boxes one result callback passed to the constructor; a null argument leaves the field null.
 */
package com.syvetor.main.illiliLL;

import com.syvetor.basis.componentprovider.main.listener.ResultCallback;

public class LaunchListenerWrapper {
    public ResultCallback launchCompleteListener;

    public LaunchListenerWrapper(ResultCallback launchCompleteListener) {
        this.launchCompleteListener = launchCompleteListener;
    }

}
