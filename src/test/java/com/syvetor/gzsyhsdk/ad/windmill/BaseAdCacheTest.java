/*
 * Three ads with eCPM strings 9.5, 10 and 10.00 are given to selectBestAd in that order. Compared
 * as text, "9.5" would rank above "10"; as decimals, 10 wins, and "10.00", equal to it but later,
 * must not replace it.
 */
package com.syvetor.gzsyhsdk.ad.windmill;

import static org.junit.Assert.assertSame;

import com.windmill.sdk.models.AdInfo;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Choosing the cached ad to show compares eCPMs as decimal numbers (DecimalUtils.isGreaterThan), not as
 * text, and keeps the earlier ad on a tie.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseAdCacheTest {

    @Test
    public void selectBestAdTakesTheHighestDecimalEcpmAndKeepsTheFirstOnATie() {
        AdInfo low = new AdInfo("low", "9.5");
        AdInfo high = new AdInfo("high", "10");
        AdInfo same = new AdInfo("same", "10.00");

        assertSame(high, BaseAdCache.selectBestAd(Arrays.asList(low, high, same)));
    }
}
