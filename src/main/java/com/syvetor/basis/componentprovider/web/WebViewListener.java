/*
 * Notifies a listener when a DWebView is created, together with its back-press controller, and
 * when it is destroyed.
 */
package com.syvetor.basis.componentprovider.web;

import wendu.dsbridge.DWebView;

public interface WebViewListener {

    /**
     * 创建webview回调
     */
    void onCreate(DWebView pWebView, WebBackPressController backViewController);

    void onDestroy(DWebView pWebView);
}
