/*
 * Supplies one shared JsCallback whose results, whatever their JSON content, each trigger a home
 * report through LaunchTracker.
 */
package com.syvetor.hongbao.web;

import org.json.JSONObject;

import com.syvetor.basis.componentprovider.web.callback.JsCallback;
import com.syvetor.hongbao.tracking.LaunchTracker;

public class WebCallbackHandler implements JsCallback {

    public static WebCallbackHandler getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public void onResult(JSONObject jsonObject) {
        LaunchTracker.reportHome();
    }

    private WebCallbackHandler() {
    }

    /**
     * The holder class is initialized on the first getInstance call, which creates the instance
     * lazily and once per class loader.
     */
    private static class SingletonHolder {
        private static final WebCallbackHandler INSTANCE = new WebCallbackHandler();
    }
}
