/*
 * Each test first writes a snapshot through CacheStore, because isHighEcpm takes its video count
 * and recent eCPMs from that snapshot, not from its arguments.
 */
package com.syvetor.basis.ecpm;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syvetor.basis.componentprovider.ad.CacheStore;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Whether an eCPM is high, judged on the stored snapshot of the user's videos.
 */
@RunWith(RobolectricTestRunner.class)
public class EcpmJudgerTest {

    /**
     * Builds a fixed-range rule: for video counts from start to end, an eCPM at or above ecpm
     * counts as high.
     */
    private static HighEcpmJudge range(long start, long end, String ecpm) {
        HighEcpmJudge judge = new HighEcpmJudge();
        judge.startVideoTimes = start;
        judge.endVideoTimes = end;
        judge.ecpm = ecpm;
        return judge;
    }

    @Test
    public void fixedRangeRuleUsesTheThresholdOfTheRangeHoldingTheVideoCount() {
        CacheStore.writeJson("{\"videoAllNum\":5,\"recentEcpms\":\"9\"}");
        List<HighEcpmJudge> ranges = Arrays.asList(range(0, 3, "10"), range(4, 10, "100"));

        // videoAllNum 5 falls in 4..10, so the threshold is 100: "100" is high because equality
        // passes, while "99.5" is not.
        assertTrue(EcpmJudger.isHighEcpm(ranges, null, "100"));
        assertFalse(EcpmJudger.isHighEcpm(ranges, null, "99.5"));
        // A count of 5 lies below the only range 6..10, so no threshold applies and even 500 is
        // not high.
        assertFalse(EcpmJudger.isHighEcpm(Collections.singletonList(range(6, 10, "1")), null, "500"));
    }

    @Test
    public void recentRuleWaitsForEnoughRecentVideos() {
        CacheStore.writeJson("{\"videoAllNum\":5,\"recentEcpms\":\"9\"}");
        HighEcpmComparePre compare = new HighEcpmComparePre();
        compare.recentTimes = 3;
        compare.beyondPercent = "120";

        // The snapshot holds a single recent eCPM while three recent videos are required, so the
        // result is false however large the eCPM is.
        assertFalse(EcpmJudger.isHighEcpm(null, compare, "1000"));
    }

    @Test
    public void noSnapshotIsNeverHigh() {
        CacheStore.writeJson("");

        // With an empty snapshot the answer is false even under a rule covering 0..100 with
        // threshold 1.
        assertFalse(EcpmJudger.isHighEcpm(Collections.singletonList(range(0, 100, "1")), null, "1000"));
    }
}
