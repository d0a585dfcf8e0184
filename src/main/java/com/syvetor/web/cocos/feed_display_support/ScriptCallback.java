/*
 * Callback that receives a single string result produced by a script.
 */
package com.syvetor.web.cocos.feed_display_support;

public interface ScriptCallback {
    void onScriptResult(String value);
}
