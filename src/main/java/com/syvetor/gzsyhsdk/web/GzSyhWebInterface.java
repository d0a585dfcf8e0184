/*
 * Bridges two JavaScript calls from a DWebView page to native logout and privacy actions. The host
 * calls onCreate first to hand over the web view and back-press controller. Each bridge method
 * then resolves the Activity from that web view's context, acts only when one is found, and
 * ignores its JSON argument.
 */
package com.syvetor.gzsyhsdk.web;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.blankj.utilcode.util.ActivityUtils;
import com.syvetor.basis.componentprovider.web.WebBackPressController;
import com.syvetor.basis.componentprovider.web.WebViewListener;
import com.syvetor.gzsyhsdk.logout.LogoutManager;
import com.syvetor.gzsyhsdk.model.PrivacyManager;

import org.json.JSONObject;

import wendu.dsbridge.DWebView;

/**
 * Js调用注入类
 */
@Keep
public class GzSyhWebInterface implements WebViewListener {

    private DWebView dWebView;

    @JavascriptInterface
    public void sureLogoutAccount(Object jsonObject) {
        // dWebView stays null until onCreate runs, so a call arriving before it would throw here.
        Activity activity = ActivityUtils.getActivityByContext(dWebView.getContext());
        if (activity != null) {
            // Passes two true flags and the current wall-clock time in milliseconds; the resolved
            // activity is used only as a presence check.
            LogoutManager.getInstance().setLogoutState(true, true, System.currentTimeMillis());
        }
    }


    @JavascriptInterface
    public void backPrivacyAgreementAuthorize(Object jsonObject) {
        // If no Activity backs the web view's context, the revoke dialog is skipped silently.
        Activity activity = ActivityUtils.getActivityByContext(dWebView.getContext());
        if (activity != null) {
            PrivacyManager.getInstance().showRevokeDialog(activity);
        }
    }

    @Override
    public void onCreate(DWebView dWebView, WebBackPressController injectJSContainer) {
        this.dWebView = dWebView;
        this.mInjectJSContainer = injectJSContainer;
    }

    @Override
    public void onDestroy(DWebView dWebView) {

    }


    private WebBackPressController mInjectJSContainer;
}
