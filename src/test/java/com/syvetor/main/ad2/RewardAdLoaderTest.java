package com.syvetor.main.ad2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.syvetor.basis.net.NetCrypto;
import com.syvetor.basis.utils.RemoteConfig;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The reward-ad eCPM probe without a placement: it ends at once, runs the waiting callbacks on main and
 * refreshes the app's config; a later request is answered from the finished probe.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardAdLoaderTest {

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        server = new MockWebServer();
        server.start();
        RemoteConfig.getInstance().putString(NetCrypto.KEY_HOST, server.url("/api").toString());
        server.enqueue(new MockResponse().setBody("{}"));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void probeWithoutPlacementEndsAtOnceAndRefreshesTheConfig() throws Exception {
        AtomicInteger callbacks = new AtomicInteger();
        RewardAdLoader loader = RewardAdLoader.getInstance();
        loader.setPlacement(RewardAdLoader.noPlacement);

        loader.requestLoad(callbacks::incrementAndGet);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, callbacks.get());
        assertNotNull(server.takeRequest(10, TimeUnit.SECONDS));

        loader.requestLoad(callbacks::incrementAndGet);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, callbacks.get());
        assertEquals(1, server.getRequestCount());
    }
}
