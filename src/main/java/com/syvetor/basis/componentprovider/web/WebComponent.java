/*
 * Composite WebViewListener: collects JS objects by namespace and forwards web view create and
 * destroy to each of them.
 */
package com.syvetor.basis.componentprovider.web;

import java.util.LinkedHashMap;
import java.util.Map;

import wendu.dsbridge.DWebView;

/**
 * JS 对象集合：页面创建时按命名空间注册到 DWebView，页面可调用其 @JavascriptInterface 方法
 */
public class WebComponent implements WebViewListener {

    /**
     * Insertion-ordered, so objects register in the order they were added; re-adding a namespace
     * replaces the object but keeps its slot.
     */
    private final Map<String, WebViewListener> jsObjects = new LinkedHashMap<>();

    public WebComponent addJavascriptObject(String namespace, WebViewListener jsObject) {
        jsObjects.put(namespace, jsObject);
        return this;
    }

    @Override
    public void onCreate(DWebView pWebView, WebBackPressController backViewController) {
        for (Map.Entry<String, WebViewListener> entry : jsObjects.entrySet()) {
            // DWebView takes the object first and the namespace second; that object then gets its
            // own onCreate.
            pWebView.addJavascriptObject(entry.getValue(), entry.getKey());
            entry.getValue().onCreate(pWebView, backViewController);
        }
    }

    @Override
    public void onDestroy(DWebView pWebView) {
        for (WebViewListener jsObject : jsObjects.values()) {
            jsObject.onDestroy(pWebView);
        }
    }
}
