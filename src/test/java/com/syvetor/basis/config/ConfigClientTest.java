/*
 * Points RemoteConfig's host key at a MockWebServer and asks ConfigClient for its outer config. It
 * then checks that one request went to /config. It also checks that outerConfig and customArgs,
 * each a JSON object sent inside a JSON string, come back unescaped and are kept for later reads.
 */
package com.syvetor.basis.config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.net.NetCrypto;
import com.syvetor.basis.utils.RemoteConfig;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigClientTest {

    @Test
    public void missingConfigIsFetchedFromTheServerAndKept() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        try (MockWebServer server = new MockWebServer()) {
            // Unescaped once by the JSON parser, outerConfig becomes {"ad":1} and customArgs
            // becomes {"campaign":"spring"}.
            server.enqueue(new MockResponse().setBody(
                    "{\"outerConfig\":\"{\\\"ad\\\":1}\",\"customArgs\":\"{\\\"campaign\\\":\\\"spring\\\"}\"}"));
            server.start();
            RemoteConfig.getInstance().putString(NetCrypto.KEY_HOST, server.url("/config").toString());

            AtomicReference<String> outer = new AtomicReference<>();
            ConfigClient.getInstance().getOuterConfigAsync(new Callback<String>() {
                @Override
                public void onResult(String config) {
                    outer.set(config);
                }
            });
            // The fetch completes off the test thread; idling the main looper runs any callback
            // posted there, and the loop gives up after 10 seconds with outer still null.
            long end = System.currentTimeMillis() + 10000;
            while (outer.get() == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }

            // takeRequest blocks until the server has recorded a request, so this also proves the
            // fetch reached the network.
            assertEquals("/config", server.takeRequest().getPath());
            assertEquals("{\"ad\":1}", outer.get());
            // Read synchronously after the async call, so it shows the same fetch stored
            // customArgs.
            assertEquals("{\"campaign\":\"spring\"}", ConfigClient.getInstance().getCustomArgs());
        }
    }
}
