/*
 * Exercises the CMAutoACenter singleton against served slot configs and a test fill table. The
 * cases are one batch loading its slots in order, a timed refresh, a batch larger than its slot
 * list, pause and resume, and a manual load. autoLoad wires Kotlin callbacks that record each
 * state and each finished position into lists. The test then compares those lists, waiting with
 * await for real-time work and stepping the main looper to fire refresh timers.
 */
package com.syvetor.basis.common;

import static com.syvetor.gzsyhsdk.ad.SlotConfigServer.await;
import static com.syvetor.gzsyhsdk.ad.SlotConfigServer.slot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.syvetor.basis.componentprovider.interstitial.bean.ValidCache;
import com.syvetor.gzsyhsdk.ad.SlotConfigServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import kotlin.Unit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The ad-cache auto-loader: the slots of a batch are loaded one after the other through the SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class CMAutoACenterTest {

    @Rule
    public final SlotConfigServer server = new SlotConfigServer();

    /**
     * Stops the singleton's loading, so a refresh scheduled in one test cannot add events to the
     * next.
     */
    @After
    public void tearDown() {
        CMAutoACenter.Companion.getInstance().stopAutoLoad();
    }

    /**
     * Each lambda returns Unit.INSTANCE, which the Kotlin function types require when implemented
     * from Java. states receives every state change and finished receives every position reported.
     */
    private static CMAutoACenter autoLoad(List<String> positions, int batchCount, long interval, List<Integer> states,
                                          List<String> finished) {
        CMAutoACenter center = CMAutoACenter.Companion.getInstance();
        center.autoLoadA(positions, batchCount, interval,
                state -> {
                    states.add(state);
                    return Unit.INSTANCE;
                },
                (position, caches) -> {
                    finished.add(position);
                    return Unit.INSTANCE;
                });
        return center;
    }

    @Test
    public void batchLoadsItsSlotsInTurn() throws Exception {
        server.serve(slot("auto-a", "code-auto-a", 4), slot("auto-b", "code-auto-b", 4));
        TTAdSdk.setFill("code-auto-a", null);
        TTAdSdk.setFill("code-auto-b", null);
        List<Integer> states = new ArrayList<>();
        List<String> finished = new ArrayList<>();

        // A batch count of 2 covers both slots in one pass.
        autoLoad(Arrays.asList("auto-a", "auto-b"), 2, -1L, states, finished);
        await(() -> finished.size() == 2);

        assertEquals(Arrays.asList("auto-a", "auto-b"), finished);
        // Each slot goes through LOADING and then LOADED before the next slot starts.
        assertEquals(Arrays.asList(CMAutoACenter.STATE_LOADING, CMAutoACenter.STATE_LOADED,
                CMAutoACenter.STATE_LOADING, CMAutoACenter.STATE_LOADED), states);
        // A single config request served both slots.
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void aRefreshGoesOnFromACachedSlotOneSlotAtATime() throws Exception {
        server.serve(slot("turn-a", "code-turn-a", 4), slot("turn-b", "code-turn-b", 4), slot("turn-c", "code-turn-c", 4));
        TTAdSdk.setFill("code-turn-a", "300");
        TTAdSdk.setFill("code-turn-b", null);
        TTAdSdk.setFill("code-turn-c", null);
        List<String> finished = new ArrayList<>();
        // With a 1000 ms interval, the first pass covers all three slots, and a refresh follows
        // after one second of looper time.
        autoLoad(Arrays.asList("turn-a", "turn-b", "turn-c"), 3, 1000L, new ArrayList<>(), finished);
        await(() -> finished.size() == 3);
        // The list is cleared so that only the refresh's answers are compared.
        finished.clear();

        // the refresh finds turn-a cached and goes on with turn-b, then turn-c
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The wait ends at three or more answers, and the exact comparison then also rules out
        // extra or reordered ones.
        await(() -> finished.size() >= 3);
        assertEquals(Arrays.asList("turn-a", "turn-b", "turn-c"), finished);
    }

    @Test
    public void allSlotsCachedInASmallerBatchAnswersOnce() throws Exception {
        server.serve(slot("once-a", "code-once-a", 4));
        TTAdSdk.setFill("code-once-a", "300");
        List<String> finished = new ArrayList<>();

        // The batch count of 2 is larger than the single slot given.
        autoLoad(Arrays.asList("once-a"), 2, -1L, new ArrayList<>(), finished);
        await(() -> finished.size() == 2);

        // the loaded slot, then the whole cache once all slots are ready
        assertEquals(Arrays.asList("once-a", ""), finished);
    }

    @Test
    public void pauseHoldsTheQueueUntilResumedEachTime() throws Exception {
        server.serve(slot("pause-a", "code-pause-a", 4), slot("pause-b", "code-pause-b", 4));
        TTAdSdk.setFill("code-pause-a", "300");
        TTAdSdk.setFill("code-pause-b", "300");
        List<Integer> states = new ArrayList<>();
        List<String> finished = new ArrayList<>();

        CMAutoACenter center = autoLoad(Arrays.asList("pause-a", "pause-b"), 2, 1000L, states, finished);
        // Pausing right after the start lets only the first slot finish, with one LOADING and one
        // LOADED.
        center.pauseAutoLoad();
        await(() -> finished.size() == 1);
        assertEquals(Arrays.asList(CMAutoACenter.STATE_LOADING, CMAutoACenter.STATE_LOADED), states);

        center.resumeAutoLoad();
        await(() -> finished.size() == 2);
        assertEquals(Arrays.asList("pause-a", "pause-b"), finished);

        // paused again after a resume: the refresh waits
        center.pauseAutoLoad();
        // Two seconds of looper time span two 1000 ms intervals, yet no refresh runs while the
        // center is paused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2, finished.size());
    }

    @Test
    public void manualLoadAnswersWithTheAdItPutIntoTheCache() throws Exception {
        server.serve(slot("manual-a", "code-manual-a", 4));
        TTAdSdk.setFill("code-manual-a", "300");
        List<Set<? extends ValidCache>> results = new ArrayList<>();

        CMAutoACenter.Companion.getInstance().manualLoadA("manual-a", state -> Unit.INSTANCE, caches -> {
            results.add(caches);
            return Unit.INSTANCE;
        });
        await(() -> !results.isEmpty());

        // The result is one ad from one slot, with eCPM 3.0 from fill "300" and a load time
        // recorded under its ad name.
        assertEquals(1, results.get(0).size());
        ValidCache cache = results.get(0).iterator().next();
        assertEquals(3.0, cache.ecpm, 0.001);
        assertTrue(CMAutoACenter.Companion.getInstance().getLoadTime("manual-a", cache.adName) > 0);
    }
}
