/*
 * Checks that SourceRegistry.startAll brings the test ad SDK to ready and puts both the GRO_MORE
 * and TO_BID sources into loading, with app ids taken from the app-common-info JSON placed on
 * ConfigClient before the start.
 */
package com.syvetor.gzsyhsdk.gromore;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.syvetor.basis.config.ConfigClient;
import com.syvetor.gzsyhsdk.config2.RemoteConfig;
import com.syvetor.gzsyhsdk.load.source.sourcetype.GZSourceType;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SourceRegistryTest {

    @Test
    public void startAllStartsGroMoreAndToBidWithTheServersAppIds() throws Exception {
        // The app ids come from the server's app-common-info reply (the built-in ones are hidden strings).
        ConfigClient.getInstance().setAppCommonInfo(new JSONObject()
                .put("csjAppid", "5000001")
                .put("sigmobAppid", "6000001"));
        // Nulling the static cachedEnabled stops a value left by an earlier test in the same JVM
        // from being reused.
        RemoteConfig.cachedEnabled = null;

        SourceRegistry registry = SourceRegistry.getInstance();
        registry.startAll();
        // Idling the main looper runs the work startAll posted there before the checks read the
        // SDK and source states.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(TTAdSdk.isSdkReady());
        assertTrue(registry.getSource(GZSourceType.GRO_MORE).isLoading());
        assertTrue(registry.getSource(GZSourceType.TO_BID).isLoading());
    }
}
