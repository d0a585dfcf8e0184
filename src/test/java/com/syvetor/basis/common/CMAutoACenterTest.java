package com.syvetor.basis.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.syvetor.basis.config.ConfigClient;
import com.syvetor.basis.deviceid.PhoneIdHelper;
import com.syvetor.basis.net.NetCrypto;
import com.syvetor.basis.utils.RemoteConfig;
import com.syvetor.gzsyhsdk.ad.request.config.AdConfigCache;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import kotlin.Unit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The ad-cache auto-loader: the slots of a batch are loaded one after the other through the SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class CMAutoACenterTest {

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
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
        CMAutoACenter.Companion.getInstance().stopAutoLoad();
        forgetSlotConfig();
        server.shutdown();
    }

    /** The slot config is kept for an hour in a singleton: forget it, so this test's config is fetched. */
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

    private static JSONObject slot(String slotId, String codeId) throws Exception {
        return new JSONObject()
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
    }

    @Test
    public void batchLoadsItsSlotsInTurn() throws Exception {
        // the server's slot config, under the key the code reads (a hidden string, "" here)
        JSONObject config = new JSONObject().put("adConfigs",
                new JSONArray().put(slot("auto-a", "code-auto-a")).put(slot("auto-b", "code-auto-b")));
        server.enqueue(new MockResponse().setBody(new JSONObject().put("", config.toString()).toString()));
        TTAdSdk.setFill("code-auto-a", null);
        TTAdSdk.setFill("code-auto-b", null);
        List<Integer> states = new ArrayList<>();
        List<String> finished = new ArrayList<>();

        CMAutoACenter.Companion.getInstance().autoLoadA(Arrays.asList("auto-a", "auto-b"), 2, -1L,
                state -> {
                    states.add(state);
                    return Unit.INSTANCE;
                },
                (position, caches) -> {
                    finished.add(position);
                    return Unit.INSTANCE;
                });
        await(() -> finished.size() == 2);

        assertEquals(Arrays.asList("auto-a", "auto-b"), finished);
        assertEquals(Arrays.asList(CMAutoACenter.STATE_LOADING, CMAutoACenter.STATE_LOADED,
                CMAutoACenter.STATE_LOADING, CMAutoACenter.STATE_LOADED), states);
        assertEquals(1, server.getRequestCount());
    }
}
