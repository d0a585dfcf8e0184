/*
 * Reports a config load as either a MainConfig or an error message.
 */
package com.syvetor.basis.componentprovider.main.listener;

import com.syvetor.basis.componentprovider.main.config.MainConfig;

public interface ConfigCallback {
    public void onConfigLoaded(MainConfig mainConfig);

    public void onConfigError(String errorMsg);
}
