package com.syvetor.main.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.syvetor.basis.componentprovider.ad.AdViewListener;
import com.syvetor.basis.config.ConfigClient;
import com.syvetor.basis.deviceid.PhoneIdHelper;
import com.syvetor.basis.net.NetCrypto;
import com.syvetor.basis.utils.RemoteConfig;
import com.syvetor.gzsyhsdk.ad.request.config.AdConfigCache;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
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
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's ad loader: loading and showing a slot through the SDK, and a load answered too late.
 */
@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {

    private MockWebServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        server = new MockWebServer();
        server.start();
        RemoteConfig.getInstance().putString(NetCrypto.KEY_HOST, server.url("/api").toString());
        ConfigClient.getInstance().setAppCommonInfo(new JSONObject()
                .put("csjAppid", "5000001")
                .put("sigmobAppid", "6000001"));
        forgetSlotConfig();
    }

    @After
    public void tearDown() throws Exception {
        forgetSlotConfig();
        server.shutdown();
    }

    /** The slot config is kept for an hour in a singleton: forget it, so each test's config is fetched. */
    private static void forgetSlotConfig() throws Exception {
        Field lastFetch = AdConfigCache.class.getDeclaredField("lastFetchTime");
        lastFetch.setAccessible(true);
        lastFetch.setLong(AdConfigCache.getInstance(), -1L);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The server's slot config: one GroMore interstitial slot, under the key the code reads (a hidden string, "" here). */
    private static MockResponse slotConfig(String slotId, String codeId) throws Exception {
        JSONObject slot = new JSONObject()
                .put("adposId", slotId)
                .put("prdid", "1")
                .put("adSource", "GroMore")
                .put("adSourceType", 4)
                .put("adposName", slotId + "-name")
                .put("csjAdposId", codeId)
                .put("csjAdposName", codeId + "-name")
                .put("loadWhenShow", 0)
                .put("useSharedPool", 0)
                .put("userGroup", String.valueOf(PhoneIdHelper.currentGroupId()));
        JSONObject config = new JSONObject().put("adConfigs", new JSONArray().put(slot));
        return new MockResponse().setBody(new JSONObject().put("", config.toString()).toString());
    }

    private static AdViewListener recorder(List<String> events) {
        return new AdViewListener() {
            @Override
            public void onAdLoaded() {
                events.add("loaded");
            }

            @Override
            public void onAdFailed(String msg) {
                events.add("failed");
            }

            @Override
            public void onAdShowed() {
                events.add("showed");
            }

            @Override
            public void onAdClosed() {
                events.add("closed");
            }
        };
    }

    @Test
    public void loadsThenShowsTheSlotToItsListener() throws Exception {
        server.enqueue(slotConfig("main-slot", "code-main"));
        TTAdSdk.setFill("code-main", "300");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();
        AdLoader loader = new AdLoader(activity, "main-slot", recorder(events));

        loader.loadWithDefaultTimeout();
        await(() -> !events.isEmpty());
        assertEquals(List.of("loaded"), events);
        assertEquals(3.0, loader.getAdInfo().getEcpm(), 0.001);

        loader.showAd(activity);
        await(() -> events.size() > 1);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ad.dismiss();
        await(() -> events.size() > 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));

        assertEquals(List.of("loaded", "showed", "closed"), events);
    }

    @Test
    public void loadAnsweredTooLateFailsAtTheTimeoutAndDropsTheResult() throws Exception {
        // the slot config comes a second late (wall clock), after the load's timeout (looper clock)
        server.enqueue(slotConfig("late-main-slot", "code-late-main").setBodyDelay(1, TimeUnit.SECONDS));
        TTAdSdk.setFill("code-late-main", "200");
        List<String> events = new ArrayList<>();
        AdLoader loader = new AdLoader(app, "late-main-slot", recorder(events));

        loader.loadWithTimeout(3000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2999));
        assertEquals(0, events.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(List.of("failed"), events);

        await(() -> loader.getAdInfo().getEcpm() > 0);
        assertEquals(2.0, loader.getAdInfo().getEcpm(), 0.001);
        assertFalse(events.contains("loaded"));
    }
}
