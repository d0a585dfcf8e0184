/*
 * Configures Android WebViews and drives them from Java. The two init methods apply a fixed set of
 * WebSettings, strip three named JavaScript interfaces on old platforms and hand the user agent to
 * DeviceInfo; only initWebView also registers the view in a process-wide list of weak references,
 * which setBlockNetworkImageAll later walks. Script injection goes through runJavascript, which
 * picks evaluateJavascript or loadUrl by API level. The URL helpers classify, rewrite and route
 * addresses, either turning typed text into a search URL or deciding whether a link leaves the
 * WebView through an Intent. Script bodies, keys, prefixes and names are obtained at run time from
 * StringDecryptor.decrypt.
 */
package com.syvetor.web.keyboard;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.syvetor.basis.utils.Analytics;
import com.syvetor.basis.utils.device.DeviceInfo;
import com.syvetor.vipgift.StringDecryptor;
import com.syvetor.web.view.BaseWebView;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONObject;

import wendu.dsbridge.DWebView;

/**
 * All members are static, and the only mutable state is the webViews list, which is guarded by the
 * WebViewUtils class monitor.
 */
public class WebViewUtils {

    /**
     * Fallback that buildSearchUrl returns when the keyword cannot be encoded; it is decrypted
     * once, when the class is initialised.
     */
    public static final String searchBaseUrl = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static boolean isSpecialUrl(String url) {
        // A null url yields false instead of throwing; otherwise the result is true when either
        // decrypted substring appears anywhere in the url, not only as a prefix.
        return url != null && (url.contains(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) || url.contains(StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
    }

    public static void toggleWebViewFlag(DWebView webView, boolean enable) {
        // Chooses one of two decrypted scripts by enable, then runs it through runJavascript so
        // the same version-dependent prefixing applies.
        final String js = enable
                ? StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                : StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        runJavascript(webView, js);
    }


    public static void injectScriptOne(DWebView controlWebView) {

        // The caller must pass a non-null view, because runJavascript dereferences it without a
        // check.
        final String js = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        runJavascript(controlWebView, js);
    }

    /**
     * Unlike runJavascript, this path returns silently for a null view or for code that is blank
     * after trimming, and it prints any exception from BaseWebView.evaluateJavascript instead of
     * letting it propagate.
     */
    public static void evaluateJsSafely(BaseWebView webView, String code) {
        try {
            if (webView == null) return;
            if (code == null || TextUtils.isEmpty(code.trim())) return;
            webView.evaluateJavascript(code);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void postJsonData(WebView webView, String url, JSONObject jsonData) {
        // Builds an envelope with two decrypted keys set to 0 and a third key holding jsonData,
        // shaped like {k1:0,k2:0,k3:{...}}, then posts its UTF-8 bytes to url.
        JSONObject postData = new JSONObject();
        try {
            postData.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 0);
            postData.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 0);
            postData.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), jsonData);
        } catch (Exception ex) {
            // A put failure is only printed, and the envelope built so far is still posted.
            ex.printStackTrace();
        }

        byte[] postBytes = postData.toString().getBytes(StandardCharsets.UTF_8);
        JSHookAop.postUrl(webView, url, postBytes);
        webView.postUrl(url, postBytes);
    }

    /**
     * A null view is ignored; otherwise the view is detached from its parent before removeAllViews
     * and destroy, so the parent no longer holds a destroyed child.
     */
    public static void destroyWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
        }
        webView.removeAllViews();
        webView.destroy();
    }

    public static String buildSearchUrl(@NonNull String keyword) {
        try {
            // Joins a decrypted prefix with the keyword percent-encoded under a decrypted charset
            // name; for example the keyword "a b" is encoded as "a+b".
            return StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                    + URLEncoder.encode(keyword, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // This line is reached only when the charset name is rejected, so the caller then gets the
        // bare base URL without the keyword.
        return searchBaseUrl;

    }

    private static boolean isNativeScheme(String url) {
        // A null url counts as native; any other url is native when it starts with one of four
        // decrypted prefixes.
        if (url == null) return true;
        if (url.startsWith(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) return true;
        if (url.startsWith(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) return true;
        if (url.startsWith(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) return true;
        return url.startsWith(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    }

    public static void injectScriptTwo(DWebView webView) {
        final String js = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        runJavascript(webView, js);
    }

    public static void injectScriptThree(DWebView webView) {
        final String js = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        runJavascript(webView, js);
    }

    private static void runJavascript(DWebView webView, String js) {
        // From KitKat on, the script is evaluated with no result callback. Earlier versions load
        // it as a URL, so each branch prepends its own decrypted prefix first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            js = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + js;
            webView.evaluateJavascript(js, null);
        } else {
            js = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + js;
            JSHookAop.loadUrl(webView, js);
            webView.loadUrl(js);
        }
    }

    // Returns true when the URL was handed to another app or must not be loaded in the WebView
    public static boolean handleUrlScheme(Context context, String url) {
        // url is dereferenced without a null check. The first branch covers two decrypted
        // prefixes: only urls that also end with a decrypted suffix go to an Intent, and the rest
        // fall through to false so the WebView loads them.
        if (url.startsWith(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) || url.startsWith(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            if (url.endsWith(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                try {
                    context.startActivity(new Intent(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Uri.parse(url)));
                } catch (Exception e) {
                    // If no activity can take the Intent, false lets the WebView load the url
                    // itself.
                    return false;
                }
                return true;
            }

        } else {
            // Urls outside the first branch are never loaded in the WebView. Native-scheme urls
            // are consumed outright, and the rest go to an Intent whose failure is still reported
            // as handled.
            if (isNativeScheme(url)) {
                return true;
            }
            try {
                context.startActivity(new Intent(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Uri.parse(url)));
            } catch (Exception e) {
                return true;
            }
            return true;
        }
        return false;
    }


    /**
     * Registry of views set up by initWebView. Weak references let destroyed views be collected,
     * and the list is created lazily and accessed only under the class lock.
     */
    private static ArrayList<WeakReference<DWebView>> webViews;

    public static void registerWebView(DWebView webView) {
        if (webView == null) {
            return;
        }
        synchronized (WebViewUtils.class) {
            if (webViews == null) {
                webViews = new ArrayList<>();
            }
            // Stale entries are collected and removed after the loop, because removing them inside
            // a for-each would throw ConcurrentModificationException.
            ArrayList<WeakReference<DWebView>> toRemove = new ArrayList<>();
            for (WeakReference<DWebView> web : webViews) {
                if (web == null) {
                    toRemove.add(web);
                } else {
                    if (web.get() == null) {
                        toRemove.add(web);
                    } else if (web.get() == webView) {
                        // A view that is already registered returns early, which also skips the
                        // removeAll below, so stale entries stay until a later call prunes them.
                        return;
                    }
                }
            }
            webViews.removeAll(toRemove);
            // The WeakReference is built as a raw type; its element type comes from the list
            // declaration.
            webViews.add(new WeakReference(webView));
        }
    }


    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void initWebView(Context context, DWebView webView, boolean debug) {
        if (webView == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(debug);
        }
        webView.setWebChromeClient(new WebChromeClient());
        WebSettings settings = webView.getSettings();
        // With no settings object, setup ends here, so the view is neither registered nor passed
        // to Analytics.
        if (settings == null) {
            return;
        }
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        // 允许访问文件系统
        settings.setAllowFileAccess(true);
        // 允许内核使用content url访问文件
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);

        settings.setLoadsImagesAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setSupportMultipleWindows(false);
        settings.setDatabaseEnabled(true);
        // getDir opens, creating it if needed, an app directory named by a decrypted string; mode
        // 0 is MODE_PRIVATE.
        settings.setDatabasePath(context.getDir(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 0).getPath());
        settings.setGeolocationEnabled(true);

        registerWebView(webView);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 安全页面不加载Http混合内容
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        WebViewUtils.removeJsInterfaces(webView);
        Analytics.showWebView(webView);

        DeviceInfo.setUserAgent(settings.getUserAgentString());
        settings.setMediaPlaybackRequiresUserGesture(false);

    }

    /**
     * Applies setBlockNetworkImage to every live registered view and prunes collected entries;
     * before the first registration it does nothing. Views set up only by initWebViewWithListener
     * are never registered, so this call leaves them unchanged.
     */
    public static void setBlockNetworkImageAll(boolean isBlock) {
        synchronized (WebViewUtils.class) {
            if (webViews == null) {
                return;
            }
            ArrayList<WeakReference<DWebView>> toRemove = new ArrayList<>();
            for (WeakReference<DWebView> web : webViews) {
                if (web == null) {
                    toRemove.add(web);
                } else {
                    // The referent is read once into a local, so it cannot be cleared between the
                    // null check and its use.
                    DWebView webView = web.get();
                    if (webView == null) {
                        toRemove.add(web);
                    } else {
                        WebSettings webSettings = webView.getSettings();
                        if (webSettings != null) {
                            webSettings.setBlockNetworkImage(isBlock);
                        }
                    }
                }
            }
            webViews.removeAll(toRemove);
        }
    }

    public static void removeJsInterfaces(WebView webView) {
        if (webView == null) return;
        // Below API 17, three interfaces are removed by decrypted name; from API 17 on, this
        // method changes nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.removeJavascriptInterface(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            webView.removeJavascriptInterface(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            webView.removeJavascriptInterface(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
    }

    public static boolean matchesPattern(String url) {
        String regexp = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        // Both the url and the pattern are trimmed, and String.matches requires the whole url to
        // match, not just a substring; url must be non-null.
        return url.trim().matches(regexp.trim());
    }

    public static String normalizeUrlOrKeyword(@NonNull String text) {
        // Text that starts with a decrypted marker gets a decrypted prefix before the pattern
        // test. Text that then matches the pattern is returned as it is, and any other text
        // becomes a search URL.
        if (text.startsWith(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            text = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + text;
        }

        boolean isUrl = matchesPattern(text);
        if (isUrl) {
            return text;
        }
        return buildSearchUrl(text);
    }


    /**
     * Reports whether a back step happened, so a caller can use its own back handling when it gets
     * false.
     */
    public static boolean goBackIfPossible(WebView webView) {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void initWebViewWithListener(DWebView webView, boolean debug, PageEventListener listener) {
        if (webView == null) return;
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(debug);
        }
        webView.setWebChromeClient(new WebChromeClient());
        WebSettings settings = webView.getSettings();
        if (settings == null) return;
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowContentAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setAllowFileAccess(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setSupportMultipleWindows(false);
        settings.setDatabaseEnabled(false);
        settings.setGeolocationEnabled(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        WebViewUtils.removeJsInterfaces(webView);
        DeviceInfo.setUserAgent(settings.getUserAgentString());
        settings.setMediaPlaybackRequiresUserGesture(false);


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // listener may be null, and it is notified before the superclass call.
                if (listener != null) {
                    listener.onPageFinished(view, url);
                }
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // True from the listener consumes the navigation; otherwise the default
                // WebViewClient decision applies.
                if (listener != null && listener.shouldOverrideUrl(view, url)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

        });

    }

    /**
     * Callbacks fired by the client that initWebViewWithListener installs; a true result from
     * shouldOverrideUrl stops the WebView from loading that url.
     */
    public interface PageEventListener {
        void onPageFinished(WebView view, String url);

        boolean shouldOverrideUrl(WebView view, String url);
    }

    // Walks up the class hierarchy until android.view.View is reached
    private static Class<?> findViewSuperclass(Class<?> clazz) {
        // For a subclass of View, each step checks both the class and its direct superclass, so
        // the result is View.class.
        if (clazz == View.class) {
            return clazz;
        }
        Class<?> superclass = clazz.getSuperclass();
        if (superclass == View.class) {
            return superclass;
        }
        return findViewSuperclass(superclass);
    }

}
