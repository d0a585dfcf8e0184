/*
 * Loads one interstitial through FullScreenVideoAd against a GroMore fill faked in TTAdSdk, shows
 * it, and checks the report bean the loader fills along the way. setUp starts a MockWebServer as
 * the app host and supplies an app id. The test queues one reply whose inner value ends up in
 * adTypeLabel, so waiting for that label shows the loader has handled the reply. It then checks
 * slot, source, result code and eCPM on the bean and in the upload, and that showing raises the
 * impression count by one.
 */
package com.syvetor.gzsyhsdk.ad.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.syvetor.basis.componentprovider.interstitial.bean.AInfoAdSourceType;
import com.syvetor.basis.config.ConfigClient;
import com.syvetor.basis.net.NetCrypto;
import com.syvetor.basis.utils.RemoteConfig;
import com.syvetor.gzsyhsdk.ad.loader2.FullScreenVideoAd;
import com.syvetor.gzsyhsdk.ad.request.AdLoadManager;
import com.syvetor.gzsyhsdk.adinfo.AdEventData;
import com.syvetor.gzsyhsdk.gromore.SourceRegistry;
import com.syvetor.gzsyhsdk.load.atype.AType;
import com.syvetor.gzsyhsdk.load.source.sourcetype.GZSourceType;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// The reports' keys are hidden (all ""), so what each report carries is read here from the bean it is built from.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoaderReportTest {

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        server = new MockWebServer();
        server.start();
        RemoteConfig.getInstance().putString(NetCrypto.KEY_HOST, server.url("/api").toString());
        ConfigClient.getInstance().setAppCommonInfo(new JSONObject().put("csjAppid", "5000001"));
        // Reset in each test so the enabled flag is looked up afresh.
        com.syvetor.gzsyhsdk.config2.RemoteConfig.cachedEnabled = null;
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * A 10 s form of SlotConfigServer.await with no final idle pass. If the condition never holds,
     * the caller's assertions fail.
     */
    private void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void aFilledAdIsReportedWithItsSlotSourceAndEcpmAndCountedWhenShown() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"\":{\"\":\"66.00\"}}"));
        // A fill eCPM of "4200" is reported as 42, a scale of 1/100. BigDecimal.compareTo ignores
        // scale, so "42", "42.0" and "42.00" all pass.
        TTAdSdk.setFill("code-3", "4200");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdLoadManager.LoadParams params = new AdLoadManager.LoadParams();
        params.context = activity;
        params.adType = AType.INTERSTITIAL;
        params.sourceType = AInfoAdSourceType.INTERACTION;
        params.slotId = "slot-3";
        params.sourceId = "src-3";
        AdLoadManager.AdPlacementInfo placement = new AdLoadManager.AdPlacementInfo();
        placement.setSourceType(GZSourceType.GRO_MORE);
        placement.setPlacementId("code-3");
        placement.setPlacementName("full-3");
        FullScreenVideoAd loader = new FullScreenVideoAd(params);
        // Placement and source are set before startLoad, and the placement id matches the code the
        // fake fill is registered under.
        loader.applySourceConfig(placement);
        loader.setAdSource(SourceRegistry.getInstance().getSource(GZSourceType.GRO_MORE));
        // The bean is taken before loading and read after it, so the loader must fill this same
        // object.
        AdEventData info = loader.getAdInfo();

        loader.startLoad();
        await(() -> "66.00".equals(info.adTypeLabel));

        assertTrue(loader.isLoaded());
        assertEquals("slot-3", info.getAdPosId());
        assertEquals(GZSourceType.GRO_MORE.getName(), info.getAdSource());
        assertEquals(200, info.getAdSourceRequestResultCode());
        assertEquals(0, new BigDecimal("42").compareTo(new BigDecimal(info.getAdEcpm())));
        // Waits up to 5 s for the upload. If none arrives, takeRequest returns null and the next
        // line fails.
        RecordedRequest upload = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals(0, new BigDecimal("42").compareTo(new BigDecimal(new JSONObject(upload.getBody().readUtf8()).getString(""))));

        // The bean's impression count must equal the manager's interstitial total plus this one
        // show, so shows from earlier tests in the process are counted too.
        int shownBefore = ShowCountManager.getInstance().getTypeTotal(AType.INTERSTITIAL.getType());
        loader.showAd(activity);
        await(() -> info.getTotalImpTimes() > 0);

        assertEquals(shownBefore + 1, info.getTotalImpTimes());
        // The label taken from the reply must be unchanged after the show.
        assertEquals("66.00", info.adTypeLabel);
    }
}
