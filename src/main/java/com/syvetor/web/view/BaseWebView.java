/*
 * Adds a one-argument evaluateJavascript that always runs the script on the main thread and
 * ignores its result. It runs the script directly when already on the main thread, and otherwise
 * posts it to the main looper.
 */
package com.syvetor.web.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import wendu.dsbridge.DWebView;

public class BaseWebView extends DWebView {

    public BaseWebView(Context context) {
        super(context);
    }

    public void evaluateJavascript(String script) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, null);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> evaluateJavascript(script, null));
        }
    }
}
