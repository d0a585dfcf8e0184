/*
 * Runs a single feed request from load to close in a Robolectric activity. The served slot config
 * and a fill of 150 lead to one filled callback, with nothing yet in the container. Show then
 * attaches the ad view to the caller's container and reports one impression. Clicking the view's
 * close mark reports one close and empties the container. The listener records each callback in an
 * atomic value that await polls, so each step waits for its callback before asserting.
 */
package com.syvetor.gzsyhsdk.ad.loader2;

import static com.syvetor.gzsyhsdk.ad.SlotConfigServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.syvetor.basis.componentprovider.ad.AdViewListener;
import com.syvetor.basis.componentprovider.interstitial.bean.SyhRequestBean;
import com.syvetor.gzsyhsdk.ad.SlotConfigServer;
import com.syvetor.gzsyhsdk.adsource.VideoAdAdapter;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A GroMore express feed ad asked for through the app's path (VideoAdAdapter, slot config from the server):
 * its view goes into the container the caller gave, and its close mark takes it out again.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpressFeedAdTest {

    /**
     * Serves the slot config that the adapter's request path fetches; serve must be called before
     * load.
     */
    @Rule
    public final SlotConfigServer server = new SlotConfigServer();

    /**
     * Returns the first view under root whose content description matches, or null when none does,
     * so the close mark is found without an id.
     */
    private static View findByDescription(View root, String description) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.isEmpty() ? null : found.get(0);
    }

    @Test
    public void feedAdViewIsPlacedInTheGivenContainerAndLeavesItOnClose() throws Exception {
        server.serve(SlotConfigServer.slot("feed-slot", "code-feed", 3));
        // The fill string "150" shows up as an eCPM of 1.5 in the result asserted below, so the
        // fill value reads as a hundredth.
        TTAdSdk.setFill("code-feed", "150");

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        AtomicInteger filled = new AtomicInteger();
        AtomicInteger impressions = new AtomicInteger();
        AtomicInteger finished = new AtomicInteger();
        AtomicReference<String> failed = new AtomicReference<>();
        SyhRequestBean bean = new SyhRequestBean();
        bean.setContext(activity);
        bean.setPosition("feed-slot");
        bean.setContainer(container);
        bean.setListener(new AdViewListener() {
            @Override
            public void onFilled() {
                filled.incrementAndGet();
            }

            @Override
            public void onShown() {
                impressions.incrementAndGet();
            }

            @Override
            public void onClosed() {
                finished.incrementAndGet();
            }

            @Override
            public void onAdFailed(String msg) {
                // A null message is stored as an empty string, so a non-null value alone marks a
                // failure for the await below.
                failed.set(msg == null ? "" : msg);
            }
        });
        VideoAdAdapter adapter = new VideoAdAdapter(bean);

        adapter.load();
        // Waits for either outcome, so a failed load ends the wait at once and is then reported by
        // assertNull rather than by waiting out await.
        await(() -> filled.get() > 0 || failed.get() != null);
        assertNull(failed.get());
        assertEquals(1, filled.get());
        // Filling adds nothing to the container; the view only goes in when the ad is shown.
        assertEquals(0, container.getChildCount());
        assertEquals(1.5, adapter.getResult().getEcpm(), 0.001);

        // The same bean, which carries the container, is passed again to show.
        adapter.show(activity, bean);
        await(() -> impressions.get() > 0);
        assertEquals(1, container.getChildCount());
        View adView = container.getChildAt(0);
        assertSame(container, adView.getParent());
        assertEquals(1, impressions.get());

        // The close mark is found by its content description "close" within the ad view; if it
        // were missing, the lookup would return null and the click would throw.
        findByDescription(adView, "close").performClick();
        await(() -> finished.get() > 0);
        // After the close, the container is empty again and onClosed has run exactly once.
        assertEquals(0, container.getChildCount());
        assertEquals(1, finished.get());
    }
}
