/*
 * Carries one launch callback: each constructor sets only its own field and leaves the other null,
 * though both fields are public and non-final, so callers can change them later.
 */
package com.syvetor.main.illiliLL;

import com.syvetor.basis.componentprovider.main.listener.ProgressCallback;
import com.syvetor.basis.componentprovider.main.listener.ResultCallback;

public class LaunchCallbackBundle {
    public ProgressCallback completionHandler;

    public ResultCallback launchCompleteListener;

    public LaunchCallbackBundle(ProgressCallback completionHandler) {
        this.completionHandler = completionHandler;
    }

    public LaunchCallbackBundle(ResultCallback launchCompleteListener) {
        this.launchCompleteListener = launchCompleteListener;
    }

}
