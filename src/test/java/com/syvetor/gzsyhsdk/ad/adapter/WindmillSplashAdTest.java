package com.syvetor.gzsyhsdk.ad.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.syvetor.basis.componentprovider.interstitial.bean.AInfoAdSourceType;
import com.syvetor.basis.config.ConfigClient;
import com.syvetor.basis.deviceid.PhoneIdHelper;
import com.syvetor.basis.net.NetCrypto;
import com.syvetor.basis.utils.RemoteConfig;
import com.syvetor.gzsyhsdk.ad.request.AdLoadManager;
import com.syvetor.gzsyhsdk.ad.request.config.AdConfigCache;
import com.syvetor.gzsyhsdk.callback.AdListener;
import com.syvetor.gzsyhsdk.gromore.result.AdResult;
import com.syvetor.gzsyhsdk.load.source.sourcetype.GZSourceType;
import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.splash.WMSplashAd;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WindmillSplashAdTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static AdListener recorder(List<String> events) {
        return new AdListener() {
            @Override
            public void onAdLoaded() {
                events.add("loaded");
            }

            @Override
            public void onAdShown() {
                events.add("filled");
            }

            @Override
            public void onAdClicked2() {
                events.add("completed");
            }

            @Override
            public void onAdClosed() {
                events.add("clicked");
            }

            @Override
            public void onAdRewarded() {
                events.add("impression");
            }

            @Override
            public void onAdError(AdResult adError) {
                events.add("fillError " + adError.getCode());
            }

            @Override
            public void onAdLoadFailed(AdResult adError) {
                events.add("showError " + adError.getCode());
            }

            @Override
            public void onAdStarted() {
                events.add("started");
            }

            @Override
            public void onAdFinished() {
                events.add("closed");
            }

            @Override
            public void onSkippedVideo() {
                events.add("skipped");
            }
        };
    }

    @Test
    public void toBidSplashFromTheSlotConfigIsShownInTheContainerAndClosesThroughTheCallersListener() throws Exception {
        JSONObject slot = new JSONObject()
                .put("adposId", "splash-slot-tobid")
                .put("adSource", GZSourceType.TO_BID.getName())
                .put("adSourceType", AInfoAdSourceType.SPLASH.getType())
                .put("adposName", "splash")
                .put("csjAdposId", "tobid-splash-placement")
                .put("csjAdposName", "tobid splash")
                .put("loadWhenShow", 0)
                .put("useSharedPool", 0)
                .put("userGroup", String.valueOf(PhoneIdHelper.currentGroupId()));
        String config = new JSONObject().put("adConfigs", new JSONArray().put(slot)).toString();
        // The reply's key for the config text is a hidden string, i.e. "".
        server.enqueue(new MockResponse().setBody(new JSONObject().put("", config).toString()));
        for (int i = 0; i < 5; i++) {
            server.enqueue(new MockResponse().setBody("{}"));
        }
        server.start();
        RemoteConfig.getInstance().putString(NetCrypto.KEY_HOST, server.url("/").toString());
        // The slot config is kept for an hour in a singleton: forget an earlier test's, so this one is fetched.
        Field lastFetch = AdConfigCache.class.getDeclaredField("lastFetchTime");
        lastFetch.setAccessible(true);
        lastFetch.setLong(AdConfigCache.getInstance(), -1L);
        WindMillAd.setPlacementEcpm("tobid-splash-placement", "1200");
        // ToBid starts with the app id from the server's app-common-info reply (the built-in one is hidden).
        ConfigClient.getInstance().setAppCommonInfo(new JSONObject().put("sigmobAppid", "6000001"));
        com.syvetor.gzsyhsdk.config2.RemoteConfig.cachedEnabled = null;

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        List<String> events = new ArrayList<>();
        AdLoadManager.LoadParams params = new AdLoadManager.LoadParams();
        params.context = activity;
        params.container = container;
        params.slotId = "splash-slot-tobid";
        params.listener = recorder(events);
        AdLoadManager manager = new AdLoadManager(params);

        manager.loadOrUseParent();
        long end = System.currentTimeMillis() + 10000;
        while (events.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(Arrays.asList("filled"), events);
        assertEquals(12.0, manager.getAdInfo().ecpm, 0.001);

        manager.show(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, container.getChildCount());
        assertEquals(Arrays.asList("filled", "impression"), events);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(WMSplashAd.SHOW_MILLIS));
        assertEquals(Arrays.asList("filled", "impression", "completed", "closed"), events);
    }
}
