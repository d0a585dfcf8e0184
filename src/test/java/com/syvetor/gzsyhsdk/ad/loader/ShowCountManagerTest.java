/*
 * Checks that reporting a reward-video impression raises both today's count and the all-time count
 * for its ad type. It also checks that the counts written into the loader's ad info match the
 * manager's. After the stored counts are moved to an earlier day, today's count must start again
 * while the total keeps growing. A helper builds a minimal loader, attaches a GroMore source and
 * reports one impression. The manager's counts are read first, so every check is relative to
 * whatever earlier tests left behind.
 */
package com.syvetor.gzsyhsdk.ad.loader;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.syvetor.basis.componentprovider.interstitial.bean.AInfoAdSourceType;
import com.syvetor.gzsyhsdk.ad.SlotConfigServer;
import com.syvetor.gzsyhsdk.ad.request.AdLoadManager;
import com.syvetor.gzsyhsdk.ad.source.base.AdSourceBase;
import com.syvetor.gzsyhsdk.load.atype.AType;
import com.syvetor.gzsyhsdk.load.source.sourcetype.GZSourceType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShowCountManagerTest {

    /**
     * Ad type key for every count read in this class; it must match the AType the helper loader
     * reports, or the counts compared would belong to different types.
     */
    private final int type = AType.REWARD.getType();

    @Before
    public void setUp() {
        // Runs before each test so the utility layer has the Robolectric application before any
        // count is read or written.
        Utils.init(RuntimeEnvironment.getApplication());
    }

    private BaseAdLoader shownLoader() {
        AdLoadManager.LoadParams params = new AdLoadManager.LoadParams();
        params.context = RuntimeEnvironment.getApplication();
        params.adType = AType.REWARD;
        params.sourceType = AInfoAdSourceType.REWARD_VIDEO;
        params.slotId = "slot-1";
        // Anonymous loader with empty load, show and destroy steps; only its type, ids and eCPM of
        // 12.0 are given, so onAdShown is the one path exercised.
        BaseAdLoader loader = new BaseAdLoader(params) {
            @Override
            public AType getAdType() {
                return AType.REWARD;
            }

            @Override
            protected void showInternal(Activity activity) {
            }

            @Override
            protected void loadAd() {
            }

            @Override
            public void destroy() {
            }

            @Override
            public String getCodeSlotId() {
                return "code-1";
            }

            @Override
            public String getPlatformAppId() {
                return "app-1";
            }

            @Override
            public double getEcpm() {
                return 12.0;
            }
        };
        // The source is set before onAdShown is called below, so the loader carries a GRO_MORE
        // source when the impression is reported.
        loader.setAdSource(new AdSourceBase() {
            @Override
            public void load(LoadParams loadParams) {
            }

            @Override
            public GZSourceType getAdSourceType() {
                return GZSourceType.GRO_MORE;
            }
        });
        // Each call of this helper reports exactly one impression, so each one adds one to the
        // counts.
        loader.onAdShown();
        return loader;
    }

    @Test
    public void impressionsCountTodayAndInTotalAndTodayStartsOverOnANewDay() throws Exception {
        // Starting values, read before any impression because earlier tests may already have
        // raised them.
        ShowCountManager manager = ShowCountManager.getInstance();
        int today = manager.getTypeShowCount(type);
        int total = manager.getTypeTotal(type);

        BaseAdLoader first = shownLoader();
        // Example: with today at 4 and total at 10 beforehand, the first loader's ad info records
        // 5 and 11.
        assertEquals(today + 1, first.getAdInfo().getTodayImpTimes());
        assertEquals(total + 1, first.getAdInfo().getTotalImpTimes());
        // A second onAdShown on the same loader must leave today's count at today + 1, so one
        // loader counts at most one impression.
        first.onAdShown();
        assertEquals(today + 1, manager.getTypeShowCount(type));

        // Once the stored counts are dated to an earlier day, today's count reads 0, but the total
        // is not reset.
        SlotConfigServer.moveShowCountsToAnEarlierDay();
        assertEquals(0, manager.getTypeShowCount(type));

        BaseAdLoader second = shownLoader();
        // The first impression of the new day makes today's count 1, while the total goes on to
        // total + 2.
        assertEquals(1, second.getAdInfo().getTodayImpTimes());
        assertEquals(total + 2, second.getAdInfo().getTotalImpTimes());
    }
}
