package com.syvetor.basis.common;

import static com.syvetor.gzsyhsdk.ad.SlotConfigServer.await;
import static com.syvetor.gzsyhsdk.ad.SlotConfigServer.slot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.syvetor.basis.componentprovider.interstitial.bean.ValidCache;
import com.syvetor.gzsyhsdk.ad.SlotConfigServer;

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

    @After
    public void tearDown() {
        CMAutoACenter.Companion.getInstance().stopAutoLoad();
    }

    @Test
    public void batchLoadsItsSlotsInTurn() throws Exception {
        server.serve(slot("auto-a", "code-auto-a", 4), slot("auto-b", "code-auto-b", 4));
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

        assertEquals(1, results.get(0).size());
        ValidCache cache = results.get(0).iterator().next();
        assertEquals(3.0, cache.ecpm, 0.001);
        assertTrue(CMAutoACenter.Companion.getInstance().getLoadTime("manual-a", cache.adName) > 0);
    }
}
