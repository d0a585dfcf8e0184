/*
 * Calls sureLogoutAccount through the JavaScript bridge registered on a DWebView, as a page would,
 * and checks that LogoutManager then blocks. tearDown clears the logout state afterwards so later
 * tests are not blocked.
 */
package com.syvetor.gzsyhsdk.web;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.gzsyhsdk.logout.LogoutManager;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import wendu.dsbridge.DWebView;

@RunWith(RobolectricTestRunner.class)
public class GzSyhWebInterfaceTest {

    @After
    public void tearDown() {
        // The logout state is shared, so leaving it set would block gate checks in tests that run
        // after this one.
        LogoutManager.getInstance().setLogoutState(false, false, 0);
    }

    @Test
    public void pageConfirmingLogoutSetsTheLogoutState() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DWebView web = new DWebView(activity);
        // onCreate on the ad web component registers its bridge on the web view. The enable
        // callback is ignored.
        ComponentManager.Companion.getInstance().getSyhService().adWebComponent().onCreate(web, enable -> { });

        // The bridge object is looked up on the shadow under the name _dsbridge. Its call method
        // is invoked by reflection with the method name and a JSON argument, the way the page's
        // script would call it.
        Object entry = shadowOf(web).getJavascriptInterface("_dsbridge");
        Method call = entry.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        call.invoke(entry, "sureLogoutAccount", "{\"data\":{}}");

        // The account's own copy (isLogout) shares one hidden key with the cancel time, so only the gate is read.
        assertTrue(LogoutManager.getInstance().isBlocked());
    }
}
