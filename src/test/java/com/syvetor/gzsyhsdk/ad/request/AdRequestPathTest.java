/*
 * Drives the ad request path against a slot config server and test ad SDKs, one behaviour per
 * test. Each test serves its slots first, then loads through a VideoAdAdapter whose listener
 * records callbacks in atomic fields. await polls those fields, so assertions run only once the
 * asynchronous path has answered. Counting the server's requests shows when config came from the
 * cache instead of a new fetch. Fill values set on the test SDKs appear as eCPM divided by 100, so
 * 250 reads as 2.5 and 300 as 3.0. The last test builds the waterfall straight from placements,
 * without any config fetch.
 */
package com.syvetor.gzsyhsdk.ad.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.syvetor.gzsyhsdk.ad.SlotConfigServer.await;
import static com.syvetor.gzsyhsdk.ad.SlotConfigServer.group;

import android.app.Application;
import android.app.Activity;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.syvetor.basis.componentprovider.interstitial.bean.AInfoAdSourceType;
import com.syvetor.gzsyhsdk.ad.SlotConfigServer;
import com.syvetor.gzsyhsdk.ad.base.BaseAdManager;
import com.syvetor.gzsyhsdk.ad.loader.BaseAdLoader;
import com.syvetor.gzsyhsdk.adsource.AdDisplayManager;
import com.syvetor.gzsyhsdk.callback.AdListener;
import com.syvetor.gzsyhsdk.callback.NoOpAdListener;
import com.syvetor.gzsyhsdk.gromore.result.AdResult;
import com.syvetor.gzsyhsdk.load.atype.AType;
import com.syvetor.gzsyhsdk.load.source.sourcetype.GZSourceType;
import com.windmill.sdk.WindMillAd;
import java.util.Arrays;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.syvetor.basis.adcontrol.NotShowAdManager;
import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.ad.AdViewListener;
import com.syvetor.basis.componentprovider.interstitial.bean.SyhRequestBean;
import com.syvetor.basis.deviceid.PhoneIdHelper;
import com.syvetor.basis.net.NetCrypto;
import com.syvetor.gzsyhsdk.ad.request.config.AdConfigCache;
import com.syvetor.gzsyhsdk.ad.request.config.AdConfigResponse;
import com.syvetor.gzsyhsdk.adsource.VideoAdAdapter;
import com.syvetor.gzsyhsdk.callback.cache.AdCache;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The ad request path: VideoAdAdapter -> AdLoadManager -> slot config from the server -> waterfall -> loaders.
 */
@RunWith(RobolectricTestRunner.class)
public class AdRequestPathTest {

    @Rule
    public final SlotConfigServer server = new SlotConfigServer();

    /**
     * Robolectric application, used as the request context wherever no activity is needed.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds one slot config entry from SlotConfigServer.slot and adds whether the slot uses the
     * shared pool (1) and which user group it is for. As the config test shows, only entries for
     * the device's group are used.
     */
    private static JSONObject slot(String slotId, String codeId, int sharedPool, String userGroup) throws Exception {
        return SlotConfigServer.slot(slotId, codeId, 1).put("useSharedPool", sharedPool).put("userGroup", userGroup);
    }

    /**
     * Stores the latest failure message and counts fills and impressions so tests can await them.
     * A null failure message becomes an empty string, so any failure reads as non-null.
     */
    private static class Recorder extends AdViewListener {
        final AtomicReference<String> failed = new AtomicReference<>();
        final AtomicInteger filled = new AtomicInteger();
        final AtomicInteger impressions = new AtomicInteger();

        @Override
        public void onAdFailed(String msg) {
            failed.set(msg == null ? "" : msg);
        }

        @Override
        public void onFilled() {
            filled.incrementAndGet();
        }

        @Override
        public void onShown() {
            impressions.incrementAndGet();
        }
    }

    /**
     * Builds an adapter for one slot with the application as context and no container; show is
     * given an activity separately.
     */
    private static VideoAdAdapter adapter(Application app, String slotId, AdViewListener listener) {
        SyhRequestBean bean = new SyhRequestBean();
        bean.setContext(app);
        bean.setPosition(slotId);
        bean.setListener(listener);
        return new VideoAdAdapter(bean);
    }

    @Test
    public void slotConfigIsFetchedCachedAndFilteredByDeviceGroup() throws Exception {
        // Checked first, so a missing device id fails here rather than showing up as a wrong group
        // below.
        assertNotNull(NetCrypto.getDeviceId(app));
        // Picks a group different from the device's: the next id modulo 8, so a current group of 7
        // gives 0.
        String otherGroup = String.valueOf((PhoneIdHelper.currentGroupId() + 1) % 8);
        // cfg-slot is served once per group, so the code id returned shows which entry passed the
        // filter; cfg-only-other has an entry only for the other group.
        server.serve(slot("cfg-slot", "code-other-group", 0, otherGroup),
                slot("cfg-slot", "code-my-group", 0, group()),
                slot("cfg-only-other", "code-x", 0, otherGroup));

        AtomicReference<AdConfigResponse.AdPosConfig> first = new AtomicReference<>();
        // A separate flag records that the callback ran, because a null result alone cannot be
        // told apart from no answer yet.
        AtomicReference<Boolean> otherAnswered = new AtomicReference<>();
        AtomicReference<AdConfigResponse.AdPosConfig> other = new AtomicReference<>();
        AdConfigCache.getInstance().getPosition("cfg-slot", new Callback<AdConfigResponse.AdPosConfig>() {
            @Override
            public void onResult(AdConfigResponse.AdPosConfig result) {
                first.set(result);
            }
        });
        await(() -> first.get() != null);
        assertEquals("code-my-group", first.get().csjPosId);
        // One POST request fetched the config for all the served slots.
        assertEquals(1, server.getRequestCount());
        assertEquals("POST", server.server().takeRequest().getMethod());

        AdConfigCache.getInstance().getPosition("cfg-only-other", new Callback<AdConfigResponse.AdPosConfig>() {
            @Override
            public void onResult(AdConfigResponse.AdPosConfig result) {
                other.set(result);
                otherAnswered.set(true);
            }
        });
        // The second lookup is answered from the cached response, so there is still one request.
        // It returns null because no entry for that slot matches the device's group.
        await(() -> otherAnswered.get() != null);
        assertNull(other.get());
        assertEquals(1, server.getRequestCount());
    }

    /**
     * Builds a not-show rule for the device's group; the dayAndTimes string is passed on exactly
     * as written.
     */
    private static JSONObject notShowRule(String slotId, String dayAndTimes) throws Exception {
        return new JSONObject().put("userGroup", group()).put("dayAndTimes", dayAndTimes).put("adPlacement", slotId);
    }

    @Test
    public void notShowRuleBlocksASlotWhileTodaysShowsAreWithinItsLimit() throws Exception {
        // two reward videos shown today
        SlotConfigServer.moveShowCountsToAnEarlierDay();
        // Moving the counts to an earlier day first starts today's count from zero, so exactly the
        // two shows below are counted.
        server.serve(slot("shown-1", "code-1", 0, group()), slot("shown-2", "code-2", 0, group()),
                slot("limit-2", "code-3", 0, group()), slot("limit-1", "code-4", 0, group()));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each slot is loaded, shown and dismissed, and the loop waits until no reward video is
        // showing, so the next show starts only after the previous one has ended.
        for (String slotId : Arrays.asList("shown-1", "shown-2")) {
            Recorder listener = new Recorder();
            VideoAdAdapter adapter = adapter(app, slotId, listener);
            adapter.load();
            await(() -> listener.filled.get() > 0);
            adapter.show(activity, adapter.getConfig());
            await(() -> listener.impressions.get() > 0);
            // Dismissing the latest dialog ends the reward video that is showing.
            ShadowDialog.getLatestDialog().dismiss();
            await(() -> !AdDisplayManager.getInstance().isRewardVideoShowing());
        }
        // within 3 days of registering, a slot stays blocked while today's shows are at most its limit
        NotShowAdManager.getInstance().updateRules(new JSONArray().put(notShowRule("limit-2", "32"))
                .put(notShowRule("limit-1", "31")).toString());
        // With two shows today, the "32" rule blocks limit-2's load, while limit-1's "31" rule is
        // already exceeded and its load goes ahead.
        Recorder atLimit = new Recorder();
        Recorder pastLimit = new Recorder();

        adapter(app, "limit-2", atLimit).load();
        adapter(app, "limit-1", pastLimit).load();
        // Both loads run at the same time; the wait ends only once limit-2 has failed and limit-1
        // has answered in either way.
        await(() -> atLimit.failed.get() != null && (pastLimit.filled.get() > 0 || pastLimit.failed.get() != null));

        assertNotNull(atLimit.failed.get());
        assertEquals(0, atLimit.filled.get());
        assertNull(pastLimit.failed.get());
        assertEquals(1, pastLimit.filled.get());
    }

    @Test
    public void fillFailureEndsInTheFailureCallback() throws Exception {
        server.serve(slot("fail-slot", "code-no-fill", 0, group()));
        // A null fill is set for this code id, and the test expects that to end in onAdFailed with
        // no fill.
        TTAdSdk.setFill("code-no-fill", null);
        Recorder listener = new Recorder();

        adapter(app, "fail-slot", listener).load();
        await(() -> listener.failed.get() != null);

        assertNotNull(listener.failed.get());
        assertEquals(0, listener.filled.get());
        // Only the config fetch reaches the server; the failure comes from the ad load itself.
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void secondRequestForTheSameSlotIsAnsweredFromTheCache() throws Exception {
        // useSharedPool 1 marks this slot for the shared cache, which the second request is
        // expected to read from.
        server.serve(slot("pool-slot", "code-pool", 1, group()));
        TTAdSdk.setFill("code-pool", "250");
        Recorder preloadListener = new Recorder();
        VideoAdAdapter preloading = adapter(app, "pool-slot", preloadListener);

        // Preload fills the cache without showing the ad, yet still calls onFilled once on its own
        // listener.
        preloading.preload();
        await(() -> AdCache.getInstance().isValid("pool-slot"));
        assertTrue(AdCache.getInstance().isValid("pool-slot"));
        assertEquals(1, preloadListener.filled.get());
        // Request count after the preload; the second load must not add to it.
        int requests = server.getRequestCount();

        Recorder listener = new Recorder();
        VideoAdAdapter second = adapter(app, "pool-slot", listener);
        second.load();
        await(() -> listener.filled.get() > 0);

        assertEquals(1, listener.filled.get());
        assertNull(listener.failed.get());
        // Taking the cached ad empties the entry, so isValid turns false after the second load.
        assertFalse(AdCache.getInstance().isValid("pool-slot"));
        // A fill of 250 gives an eCPM of 2.5, which shows the second adapter got the preloaded ad.
        assertEquals(2.5, second.getResult().getEcpm(), 0.001);
        assertEquals(requests, server.getRequestCount());
    }

    @Test
    public void theHubsAdPreloadFetchesTheSlotConfig() throws Exception {
        server.serve(slot("hub-slot", "code-hub", 0, group()));

        // The hub's ad preloader, reached through ComponentManager, is expected to fetch the
        // config exactly once.
        ComponentManager.Companion.getInstance().adPreloader().preload(app);
        await(() -> server.getRequestCount() > 0);

        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void rewardVideoGoesFromRequestToRewardAndClose() throws Exception {
        server.serve(slot("reward-slot", "code-reward", 0, group()));
        TTAdSdk.setFill("code-reward", "180");
        AtomicInteger completed = new AtomicInteger();
        AtomicInteger finished = new AtomicInteger();
        // Extends Recorder with completion and close counters for this test only.
        Recorder listener = new Recorder() {
            @Override
            public void onCompleted() {
                completed.incrementAndGet();
            }

            @Override
            public void onClosed() {
                finished.incrementAndGet();
            }
        };
        VideoAdAdapter adapter = adapter(app, "reward-slot", listener);

        adapter.load();
        await(() -> listener.filled.get() > 0 || listener.failed.get() != null);
        assertNull(listener.failed.get());
        assertEquals(1.8, adapter.getResult().getEcpm(), 0.001);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        adapter.show(activity, adapter.getConfig());
        await(() -> listener.impressions.get() > 0);
        assertEquals(1, listener.impressions.get());
        assertTrue(AdDisplayManager.getInstance().isRewardVideoShowing());

        // Advancing the shadow clock by the test ad's play length lets playback finish, which is
        // what fires onCompleted.
        ShadowSystemClock.advanceBy(Duration.ofMillis(TTRewardVideoAd.PLAY_MILLIS));
        await(() -> completed.get() > 0);
        assertEquals(1, completed.get());

        // Dismissing the dialog closes the ad; after onClosed, the display manager no longer
        // reports a reward video showing.
        ShadowDialog.getLatestDialog().dismiss();
        await(() -> finished.get() > 0);
        assertEquals(1, finished.get());
        assertFalse(AdDisplayManager.getInstance().isRewardVideoShowing());
    }

    /**
     * Placement for one source; its name is the id with a suffix.
     */
    private static AdLoadManager.AdPlacementInfo placement(GZSourceType type, String id) {
        AdLoadManager.AdPlacementInfo info = new AdLoadManager.AdPlacementInfo();
        info.setSourceType(type);
        info.setPlacementId(id);
        info.setPlacementName(id + "-name");
        return info;
    }

    @Test
    public void waterfallPutsTheHigherEcpmOfTwoSourcesAtTheHead() throws Exception {
        // The GroMore fill of 120 reads as eCPM 1.2 and the ToBid placement's 300 as 3.0, so ToBid
        // should head the chain even though GroMore is listed first.
        TTAdSdk.setFill("wf-gromore", "120");
        WindMillAd.setPlacementEcpm("wf-tobid", "300");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdLoadManager.LoadParams params = new AdLoadManager.LoadParams();
        params.context = activity;
        params.slotId = "wf-slot";
        params.adType = AType.REWARD;
        params.sourceType = AInfoAdSourceType.REWARD_VIDEO;
        params.placementInfos = Arrays.asList(placement(GZSourceType.GRO_MORE, "wf-gromore"),
                placement(GZSourceType.TO_BID, "wf-tobid"));
        AtomicInteger filled = new AtomicInteger();
        AtomicReference<AdResult> error = new AtomicReference<>();
        AdListener listener = new NoOpAdListener() {
            @Override
            public void onAdFilled() {
                filled.incrementAndGet();
            }

            @Override
            public void onAdFillFailed(AdResult adError) {
                error.set(adError);
            }
        };

        // the slot's session report is kept by AdLoadManager.doLoad, which this test does not go through
        AdLoadManager holder = new AdLoadManager(params) {
            @Override
            public void reportSessionError(String sessionId, AdResult errorInfo) {
            }
        };
        // The factory builds the waterfall worker straight from params and their two placements,
        // with no slot config fetch; "wf-session" is the session id.
        BaseAdManager waterfall = new AdAdapterFactory().createAdWorker(holder, listener, "wf-session", params);
        waterfall.startLoad();
        await(() -> filled.get() > 0 || error.get() != null);

        assertNull(error.get());
        assertEquals(1, filled.get());
        // The active loader is the head of the chain, and its next loader holds the lower bid.
        BaseAdLoader best = waterfall.getActiveLoader();
        assertEquals(GZSourceType.TO_BID, best.getAdSource().getAdSourceType());
        assertEquals(3.0, best.getEcpm(), 0.001);
        assertEquals(1.2, best.getNextLoader().getEcpm(), 0.001);
    }
}
