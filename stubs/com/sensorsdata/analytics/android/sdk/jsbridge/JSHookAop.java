// Stand-in for Sensors Analytics' JSHookAop: its web-view hooks are instrumentation beside the real calls and do nothing here.
package com.sensorsdata.analytics.android.sdk.jsbridge;

import android.view.View;

public class JSHookAop {

    public static void loadUrl(View webView, String url) {
    }

    public static void postUrl(View webView, String url, byte[] postData) {
    }

    public static void loadDataWithBaseURL(View webView, String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
    }
}
