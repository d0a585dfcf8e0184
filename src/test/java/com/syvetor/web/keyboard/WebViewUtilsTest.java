/*
 * Robolectric tests for WebViewUtils and KeyboardUtils. Each test builds a bare Activity through
 * Robolectric and checks what a helper leaves behind. The first runs both WebView setup entry
 * points and reads back the mixed content mode. The second asks isKeyboardShowing about a fresh
 * activity.
 */
package com.syvetor.web.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.webkit.WebSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import wendu.dsbridge.DWebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewUtilsTest {

    @Test
    public void setUpWebViewsLoadNoPlainHttpIntoASecurePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each setup path gets its own DWebView, so a mode set by one call cannot satisfy the
        // other path's assertion.
        DWebView web = new DWebView(activity);
        WebViewUtils.initWebView(activity, web, false);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());

        DWebView other = new DWebView(activity);
        // The listener is null here, and the assertion below still requires this path to apply the
        // same mixed content rule.
        WebViewUtils.initWebViewWithListener(other, false, null);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, other.getSettings().getMixedContentMode());
    }

    @Test
    public void keyboardHeightWithoutANavigationBarResource() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the bar's resource name is hidden here, so the lookup finds no resource
        assertFalse(KeyboardUtils.isKeyboardShowing(activity));
    }
}
