package com.syvetor.gzsyhsdk.ad.loader2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.Utils;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.syvetor.basis.componentprovider.ad.AdViewListener;
import com.syvetor.basis.componentprovider.interstitial.bean.SyhRequestBean;
import com.syvetor.basis.config.ConfigClient;
import com.syvetor.basis.deviceid.PhoneIdHelper;
import com.syvetor.basis.net.NetCrypto;
import com.syvetor.basis.utils.RemoteConfig;
import com.syvetor.gzsyhsdk.adsource.VideoAdAdapter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * A GroMore express feed ad asked for through the app's path (VideoAdAdapter, slot config from the server):
 * its view goes into the container the caller gave, and its close mark takes it out again.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpressFeedAdTest {

    private static final String CLOCK_HOURS = "adtest.clock.hours";

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        server = new MockWebServer();
        server.start();
        RemoteConfig.getInstance().putString(NetCrypto.KEY_HOST, server.url("/api").toString());
        ConfigClient.getInstance().setAppCommonInfo(new JSONObject().put("csjAppid", "5000001"));
        // The slot config is cached for an hour in a singleton and the clock starts over in each test: move the
        // clock past every earlier test's fetch, counted in a JVM-wide property that other ad tests can share.
        long hours = Long.getLong(CLOCK_HOURS, 1000) + 10;
        System.setProperty(CLOCK_HOURS, String.valueOf(hours));
        ShadowSystemClock.advanceBy(Duration.ofHours(hours));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View findByDescription(View root, String description) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.isEmpty() ? null : found.get(0);
    }

    @Test
    public void feedAdViewIsPlacedInTheGivenContainerAndLeavesItOnClose() throws Exception {
        JSONObject slot = new JSONObject()
                .put("adposId", "feed-slot")
                .put("prdid", "1")
                .put("adSource", "GroMore")
                .put("adSourceType", 3)
                .put("adposName", "feed-slot-name")
                .put("csjAdposId", "code-feed")
                .put("csjAdposName", "code-feed-name")
                .put("loadWhenShow", 0)
                .put("useSharedPool", 0)
                .put("userGroup", String.valueOf(PhoneIdHelper.currentGroupId()));
        // the config as JSON text under the key the code reads (a hidden string, "" here)
        server.enqueue(new MockResponse().setBody(new JSONObject()
                .put("", new JSONObject().put("adConfigs", new JSONArray().put(slot)).toString()).toString()));
        TTAdSdk.setFill("code-feed", "150");

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        AtomicInteger filled = new AtomicInteger();
        AtomicInteger impressions = new AtomicInteger();
        AtomicInteger finished = new AtomicInteger();
        AtomicReference<String> failed = new AtomicReference<>();
        SyhRequestBean bean = new SyhRequestBean();
        bean.setContext(activity);
        bean.setUrl("feed-slot");
        bean.setContainer(container);
        bean.setListener(new AdViewListener() {
            @Override
            public void onShown() {
                filled.incrementAndGet();
            }

            @Override
            public void onRewarded() {
                impressions.incrementAndGet();
            }

            @Override
            public void onFinished() {
                finished.incrementAndGet();
            }

            @Override
            public void onAdFailed(String msg) {
                failed.set(msg == null ? "" : msg);
            }
        });
        VideoAdAdapter adapter = new VideoAdAdapter(bean);

        adapter.pause();
        await(() -> filled.get() > 0 || failed.get() != null);
        assertNull(failed.get());
        assertEquals(1, filled.get());
        assertEquals(0, container.getChildCount());
        assertEquals(1.5, adapter.getResult().getEcpm(), 0.001);

        adapter.show(activity, bean);
        await(() -> impressions.get() > 0);
        assertEquals(1, container.getChildCount());
        View adView = container.getChildAt(0);
        assertSame(container, adView.getParent());
        assertEquals(1, impressions.get());

        findByDescription(adView, "close").performClick();
        await(() -> finished.get() > 0);
        assertEquals(0, container.getChildCount());
        assertEquals(1, finished.get());
    }
}
