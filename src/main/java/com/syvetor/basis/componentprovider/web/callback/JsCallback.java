/*
 * Single-method callback that hands a JSONObject result to the caller.
 */
package com.syvetor.basis.componentprovider.web.callback;

import org.json.JSONObject;

public interface JsCallback {
    void onResult(JSONObject param);
}
