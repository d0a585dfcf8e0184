/*
 * Single-method callback through which a ConfigModel result is handed to its implementer.
 */
package com.syvetor.gzsyhsdk.model;

public interface ResultCallback {
    void onResult(ConfigModel result);
}
