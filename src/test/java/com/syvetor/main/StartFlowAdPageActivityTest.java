/*
 * Opens StartFlowAdPageActivity against a local slot-config server. A splash slot is served and
 * named as the default splash key in ConfigClient's outer config, and the page is built. The test
 * waits for SplashScreen to receive the ad view, then lets the splash countdown run out on the
 * main looper and checks that the page finishes.
 */
package com.syvetor.main;

import static com.syvetor.gzsyhsdk.ad.SlotConfigServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.syvetor.basis.componentprovider.interstitial.bean.AInfoAdSourceType;
import com.syvetor.basis.config.ConfigClient;
import com.syvetor.gzsyhsdk.ad.SlotConfigServer;
import com.syvetor.main.view.SplashScreen;

import java.lang.reflect.Field;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartFlowAdPageActivityTest {

    /**
     * JUnit wraps each test in this rule, so every test serves its own slots.
     */
    @Rule
    public final SlotConfigServer server = new SlotConfigServer();

    @After
    public void forgetOuterConfig() throws Exception {
        // ConfigClient is a singleton and takes no empty config: drop this test's so later tests fetch their own.
        Field cache = ConfigClient.class.getDeclaredField("outerConfigCache");
        // getDeclaredField finds the field whatever its access, and setAccessible lets set() write
        // it.
        cache.setAccessible(true);
        cache.set(ConfigClient.getInstance(), null);
    }

    @Test
    public void splashAdShowsOnThePageAndItsEndClosesThePage() throws Exception {
        // Serves one slot named splash-slot with the SPLASH source type. The next step points
        // defaultSplashKey at that name, so the page finds its splash slot through the config.
        server.serve(SlotConfigServer.slot("splash-slot", "code-splash", AInfoAdSourceType.SPLASH.getType()));
        ConfigClient.getInstance().setOuterConfig(new JSONObject().put("defaultSplashKey", "splash-slot").toString());

        // The page does not open within a second of the last time; a device's clock is long past that, a test's is not.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ActivityController<StartFlowAdPageActivity> controller = Robolectric.buildActivity(StartFlowAdPageActivity.class).setup();
        StartFlowAdPageActivity page = controller.get();
        SplashScreen splash = page.findViewById(R.id.view_splash);
        // The ad view arrives asynchronously, so the test polls with await instead of asserting at
        // once.
        await(() -> splash.getChildCount() > 0);
        assertEquals(1, splash.getChildCount());
        assertFalse(page.isFinishing());
        // consumeBackPress returning true shows that the splash takes the back key while it is up.
        assertTrue(splash.consumeBackPress());

        // the splash counts down, closes, and the page goes with it, back to the page beneath
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CSJSplashAd.COUNT_DOWN_MILLIS));
        assertTrue(page.isFinishing());
        // Takes the activity through its destroy callbacks at the end of the test.
        controller.destroy();
    }
}
