/*
 * Runs two reward requests for the same ToBid placement through RewardAdWrapper and records each
 * listener's events as strings. The first load fills the pool, so the second wrapper is ready at
 * once with the 350 eCPM ad. Showing it takes that ad out of the pool. After playback and a click
 * on the close mark, the pool is ready again for both wrappers. The main looper is idled after
 * each step because the assertions expect the posted callbacks to have run.
 */
package com.syvetor.gzsyhsdk.ad.windmill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.syvetor.gzsyhsdk.adinfo.AdEventData;
import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.base.AdScreen;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.reward.WMRewardAdListener;
import com.windmill.sdk.reward.WMRewardAdRequest;
import com.windmill.sdk.reward.WMRewardInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WindMillAdPoolTest {

    /**
     * Listener that appends one word per callback, so a test can assert the exact order of events.
     */
    private static WMRewardAdListener recorder(List<String> events) {
        return new WMRewardAdListener() {
            @Override
            public void onVideoAdLoadSuccess(String placementId) {
                events.add("loaded");
            }

            @Override
            public void onVideoAdLoadError(WindMillError error, String placementId) {
                events.add("loadError");
            }

            @Override
            public void onVideoAdPlayStart(AdInfo adInfo) {
                events.add("start");
            }

            @Override
            public void onVideoAdPlayError(WindMillError error, String placementId) {
                events.add("playError");
            }

            @Override
            public void onVideoAdPlayEnd(AdInfo adInfo) {
                events.add("end");
            }

            @Override
            public void onVideoAdClicked(AdInfo adInfo) {
                events.add("clicked");
            }

            @Override
            public void onVideoAdClosed(AdInfo adInfo) {
                events.add("closed");
            }

            @Override
            public void onVideoRewarded(AdInfo adInfo, WMRewardInfo rewardInfo) {
                events.add("rewarded");
            }
        };
    }

    /**
     * Both wrappers share the placement id and slot id, so the second is expected to see the first
     * one's cached ad; the two false flags are passed as given.
     */
    private static RewardAdWrapper request(Activity activity, List<String> events) {
        WMRewardAdRequest request = new WMRewardAdRequest("tobid-pool-reward", "user", new HashMap<>());
        RewardAdWrapper wrapper = new RewardAdWrapper(activity, request, "slot-pool-reward", false, false, new AdEventData());
        wrapper.setAdListener(recorder(events));
        return wrapper;
    }

    @Test
    public void secondRequestIsAnsweredFromTheCacheWhichReloadsAfterTheAdCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The eCPM is set before the first load, and the cached ad carries it as "350".
        WindMillAd.setPlacementEcpm("tobid-pool-reward", "350");

        List<String> firstEvents = new ArrayList<>();
        RewardAdWrapper first = request(activity, firstEvents);
        first.loadAd();
        // Idling runs the load callback; only "loaded" is expected, with no play events.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("loaded"), firstEvents);

        List<String> events = new ArrayList<>();
        RewardAdWrapper second = request(activity, events);
        // The second wrapper has never loaded, yet it is ready from the pool.
        assertTrue(second.isReady());
        assertEquals("350", second.getAdCaches().get(0).geteCPM());

        second.showAd(activity, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("start"), events);
        // The shown ad has left the pool, so the wrapper is no longer ready.
        assertFalse(second.isReady());

        // Idling for the test ad screen's play length lets playback run to its end before close is
        // clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdScreen.PLAY_MILLIS));
        Dialog page = ShadowDialog.getLatestDialog();
        ArrayList<View> close = new ArrayList<>();
        // The close mark is found by its content description in the dialog's decor view;
        // close.get(0) throws if it is missing.
        page.getWindow().getDecorView().findViewsWithText(close, "close", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        close.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The reward and the end of play both come before closed, all on the second wrapper's
        // listener.
        assertEquals(Arrays.asList("start", "rewarded", "end", "closed"), events);
        assertFalse(page.isShowing());
        // Closing the ad reloads the pool, so both wrappers report ready again.
        assertTrue(second.isReady());
        assertTrue(first.isReady());
    }
}
