/*
 * Exposes JavaScript-callable methods to a DSBridge web view. Each method turns the page's
 * argument into a JSONObject and hands the work to CocosBridgeApi. Synchronous methods return
 * their value to the page directly, and those that take a CompletionHandler answer later through
 * it. The web view arrives in onCreate and is needed by every method that uses its context. The
 * loading dialog is kept between showLoading, dismissLoading and onDestroy, so the same dialog is
 * reused and then closed.
 */
package com.syvetor.web.cocos.bridge;

import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.syvetor.basis.base.dialog.LoadingV2Dialog;
import com.syvetor.basis.componentprovider.web.WebBackPressController;
import com.syvetor.basis.componentprovider.web.WebViewListener;
import com.syvetor.basis.storage.MmkvStore;
import com.syvetor.basis.utils.executor.ThreadHelper;

import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.DWebView;

/**
 * 页面通过 DSBridge 调用的 CocosBridgeApi 方法
 */
@Keep
public class CocosJsApi implements WebViewListener {

    public static final String NAMESPACE = "cocos";

    /**
     * This stays null until onCreate, and methods that read its context before then throw.
     */
    private DWebView dWebView;
    /**
     * The posted showLoading writes this field on the main thread, so a later dismissLoading or
     * onDestroy closes the same dialog.
     */
    private LoadingV2Dialog loadingDialog;

    /**
     * Anything other than a JSONObject, including null or a string, becomes an empty object, so
     * CocosBridgeApi is never handed null here.
     */
    private static JSONObject toJson(Object args) {
        return args instanceof JSONObject ? (JSONObject) args : new JSONObject();
    }

    @JavascriptInterface
    public String getNetworkType(Object args) {
        return CocosBridgeApi.getNetworkType();
    }

    @JavascriptInterface
    public void vibrate(Object args) {
        CocosBridgeApi.vibrate(toJson(args));
    }

    @JavascriptInterface
    public void navigate(Object args, CompletionHandler<String> handler) {
        // Only onArrival answers, with an empty JSON object; on any other navigation outcome the
        // page gets no reply through this handler.
        CocosBridgeApi.navigate(toJson(args), new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                handler.complete(new JSONObject().toString());
            }
        });
    }

    @JavascriptInterface
    public String getUserInfo(Object args) {
        return CocosBridgeApi.getUserInfoJson();
    }

    @JavascriptInterface
    public void login(Object args, CompletionHandler<String> handler) {
        CocosBridgeApi.login(dWebView.getContext(), handler);
    }

    @JavascriptInterface
    public void startUpdateDownload(Object args) {
        CocosBridgeApi.startUpdateDownload(toJson(args));
    }

    @JavascriptInterface
    public void downloadFile(Object args, CompletionHandler<String> handler) {
        CocosBridgeApi.downloadFile(toJson(args), handler);
    }

    @JavascriptInterface
    public void getDownloadedFiles(Object args, CompletionHandler<String> handler) {
        CocosBridgeApi.getDownloadedFiles(toJson(args), handler);
    }

    @JavascriptInterface
    public boolean saveLocal(Object args) {
        return CocosBridgeApi.saveLocal(toJson(args));
    }

    @JavascriptInterface
    public String getLocalData(Object args) {
        return CocosBridgeApi.getLocalData(toJson(args));
    }

    @JavascriptInterface
    public void removeLocalData(Object args) {
        MmkvStore.remove(toJson(args));
    }

    @JavascriptInterface
    public void showLoading(Object args) {
        // JavascriptInterface methods run on a WebView background thread, so the dialog work is
        // posted to the main thread. The returned dialog replaces the field, so repeated calls
        // reuse it.
        ThreadHelper.postAlwaysOnMain(() ->
                loadingDialog = CocosBridgeApi.showLoading(dWebView.getContext(), loadingDialog, toJson(args)));
    }

    @JavascriptInterface
    public void dismissLoading(Object args) {
        ThreadHelper.postAlwaysOnMain(() -> CocosBridgeApi.dismissLoading(loadingDialog));
    }

    @JavascriptInterface
    public boolean isPackageInstalled(Object args) {
        return CocosBridgeApi.isPackageInstalled(toJson(args));
    }

    @JavascriptInterface
    public void checkAppInstalled(Object args, CompletionHandler<String> handler) {
        CocosBridgeApi.checkAppInstalled(dWebView.getContext(), toJson(args), handler);
    }

    @JavascriptInterface
    public void showToast(Object args) {
        CocosBridgeApi.showToast(toJson(args));
    }

    @JavascriptInterface
    public String encryptJson(Object args) {
        return CocosBridgeApi.encryptJson(toJson(args));
    }

    @JavascriptInterface
    public double getScaleFactor(Object args) {
        return CocosBridgeApi.getScaleFactor(com.blankj.utilcode.util.ActivityUtils.getActivityByContext(dWebView.getContext()));
    }

    @Override
    public void onCreate(DWebView webView, WebBackPressController backViewController) {
        this.dWebView = webView;
    }

    @Override
    public void onDestroy(DWebView webView) {
        // Closes any dialog still open and drops the reference, so it is not kept after the page
        // is destroyed.
        CocosBridgeApi.dismissLoading(loadingDialog);
        loadingDialog = null;
    }
}
