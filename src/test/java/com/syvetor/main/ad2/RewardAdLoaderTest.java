/*
 * Covers RewardAdLoader, a singleton that setUp resets by reflection, in the two modes chosen by
 * setPlacement. The no-placement test counts callbacks on the main looper and server requests, to
 * show that a second request reuses the finished probe. The placement test scans every recorded
 * request body for the single upload, then switches ads off through AppStatus's MainConfig. With
 * ads off, a fresh probe still runs its callback while canLoad reports false.
 */
package com.syvetor.main.ad2;

import static com.syvetor.gzsyhsdk.ad.SlotConfigServer.await;
import static com.syvetor.gzsyhsdk.ad.SlotConfigServer.slot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.syvetor.basis.utils.BodyCipher;
import com.syvetor.basis.componentprovider.main.config.MainConfig;
import com.syvetor.basis.utils.AppStatus;
import com.syvetor.gzsyhsdk.ad.SlotConfigServer;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.MockResponse;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The reward-ad eCPM probe: without a placement it ends at once, runs the waiting callbacks on main and
 * refreshes the app's config, and a later request is answered from the finished probe; with a placement it loads
 * the reward ad through the hub and uploads its eCPM, unless the server has switched ads off.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardAdLoaderTest {

    @Rule
    public final SlotConfigServer server = new SlotConfigServer();

    /** The probe is a singleton that runs once: each test starts a new one. */
    @Before
    public void setUp() throws Exception {
        Field instance = RewardAdLoader.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The null receiver works because the field is static.
        instance.set(null, null);
    }

    @Test
    public void probeWithoutPlacementEndsAtOnceAndRefreshesTheConfig() throws Exception {
        // Queues one empty JSON reply for the single config refresh the probe sends.
        server.enqueue(new MockResponse().setBody("{}"));
        AtomicInteger callbacks = new AtomicInteger();
        RewardAdLoader loader = RewardAdLoader.getInstance();
        loader.setPlacement(RewardAdLoader.noPlacement);

        loader.requestLoad(callbacks::incrementAndGet);
        // Running the main looper delivers the callback, and a count of 1 shows it runs exactly
        // once.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, callbacks.get());
        // Waits up to 10 seconds for the refresh request and fails the test if none arrives.
        assertNotNull(server.server().takeRequest(10, TimeUnit.SECONDS));

        loader.requestLoad(callbacks::incrementAndGet);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, callbacks.get());
        // The count stays at 1, so the second request was answered without another refresh.
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void probeLoadsTheRewardAdAndUploadsItsEcpmWhileAdsAreOn() throws Exception {
        // The slot's name "90001" matches the placement set below. The code-probe fill is "250".
        server.serve(slot("90001", "code-probe", 1));
        TTAdSdk.setFill("code-probe", "250");
        AtomicInteger callbacks = new AtomicInteger();
        RewardAdLoader loader = RewardAdLoader.getInstance();
        loader.setPlacement(90001);

        loader.requestLoad(callbacks::incrementAndGet);
        await(() -> callbacks.get() > 0);
        assertEquals(1, callbacks.get());
        // the upload is the one request whose body is BodyCipher's JSON (the reply's keys are hidden, so the
        // probe can't read it as a success and hasLocalEcpm stays false here)
        int uploads = 0;
        // Takes as many requests as the server counted, so the takeRequest call without a timeout
        // always finds one waiting.
        for (int i = server.getRequestCount(); i > 0; i--) {
            // optString gives an empty string when the field is absent, and the length check below
            // then skips that body.
            String sent = new JSONObject(server.server().takeRequest().getBody().readUtf8()).optString("");
            // Values of 8 characters or fewer are skipped. Longer ones are Base64-decoded, passed
            // through BodyCipher.encrypt with 3, and counted when the text starts with "{".
            if (sent.length() > 8 && new String(BodyCipher.encrypt(Base64.decode(sent, Base64.NO_WRAP), 3),
                    StandardCharsets.UTF_8).startsWith("{")) {
                uploads++;
            }
        }
        assertEquals(1, uploads);

        MainConfig closed = new MainConfig();
        closed.isCloseAd = true;
        // Installs a config with isCloseAd set. The last step of the test restores a default
        // MainConfig so that later tests see ads on.
        AppStatus.getInstance().setMainConfig(closed);
        // Reuses the reflection reset mid-test, so the next getInstance call starts a fresh probe.
        setUp();
        RewardAdLoader.getInstance().setPlacement(90001);
        RewardAdLoader.getInstance().requestLoad(callbacks::incrementAndGet);
        // Even with ads off, the probe still runs its waiting callback.
        await(() -> callbacks.get() > 1);
        assertEquals(2, callbacks.get());
        assertFalse(RewardAdLoader.getInstance().canLoad());
        AppStatus.getInstance().setMainConfig(new MainConfig());
    }
}
