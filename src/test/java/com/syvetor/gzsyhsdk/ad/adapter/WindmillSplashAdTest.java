package com.syvetor.gzsyhsdk.ad.adapter;

import static com.syvetor.gzsyhsdk.ad.SlotConfigServer.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.syvetor.basis.componentprovider.interstitial.bean.AInfoAdSourceType;
import com.syvetor.gzsyhsdk.ad.SlotConfigServer;
import com.syvetor.gzsyhsdk.ad.request.AdLoadManager;
import com.syvetor.gzsyhsdk.callback.AdListener;
import com.syvetor.gzsyhsdk.gromore.result.AdResult;
import com.syvetor.gzsyhsdk.load.source.sourcetype.GZSourceType;
import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.splash.WMSplashAd;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WindmillSplashAdTest {

    @Rule
    public final SlotConfigServer server = new SlotConfigServer();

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
        server.serve(SlotConfigServer.slot("splash-slot-tobid", "tobid-splash-placement", AInfoAdSourceType.SPLASH.getType())
                .put("adSource", GZSourceType.TO_BID.getName()));
        for (int i = 0; i < 5; i++) {
            server.enqueue(new MockResponse().setBody("{}"));
        }
        WindMillAd.setPlacementEcpm("tobid-splash-placement", "1200");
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
        await(() -> !events.isEmpty());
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
