/*
 * Runs a splash slot whose source is the TO_BID network from served config through load, show and
 * close. The slot config is served first, five empty replies follow for later requests, and the
 * SDK is given a placement eCPM. The test then creates the ad in a container, waits for the load,
 * shows it, and advances the looper by the SDK's display time to see it close.
 */
package com.syvetor.gzsyhsdk.ad.adapter;

import static com.syvetor.gzsyhsdk.ad.SlotConfigServer.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.ad.AdComponent;
import com.syvetor.basis.componentprovider.interstitial.bean.AInfoAdSourceType;
import com.syvetor.gzsyhsdk.ad.SlotConfigServer;
import com.syvetor.gzsyhsdk.load.source.sourcetype.GZSourceType;
import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.splash.WMSplashAd;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WindmillSplashAdTest {

    @Rule
    public final SlotConfigServer server = new SlotConfigServer();

    @Test
    public void toBidSplashFromTheSlotConfigIsShownInTheContainerAndClosesThroughTheCallersListener() throws Exception {
        // slot() fixes GroMore as the source; put replaces it with TO_BID's name.
        server.serve(SlotConfigServer.slot("splash-slot-tobid", "tobid-splash-placement", AInfoAdSourceType.SPLASH.getType())
                .put("adSource", GZSourceType.TO_BID.getName()));
        for (int i = 0; i < 5; i++) {
            server.enqueue(new MockResponse().setBody("{}"));
        }
        // The eCPM is given as "1200" and the result reads 12.0, so it is divided by 100 along the
        // way, which the assertion below pins.
        WindMillAd.setPlacementEcpm("tobid-splash-placement", "1200");
        // Cleared so the enabled flag is looked up again in this test rather than reused from an
        // earlier one.
        com.syvetor.gzsyhsdk.config2.RemoteConfig.cachedEnabled = null;

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        List<String> events = new ArrayList<>();
        AdComponent ad = ComponentManager.Companion.getInstance().getSyhService().createInContainer(activity,
                "splash-slot-tobid", container, new SlotConfigServer.EventRecorder(events) {
                    @Override
                    public void onAdShowed() {
                        events.add("showed");
                    }
                });

        ad.load();
        await(() -> !events.isEmpty());
        assertEquals(Arrays.asList("loaded"), events);
        assertEquals(12.0, ad.getResult().getEcpm(), 0.001);

        ad.showSplash(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, container.getChildCount());
        assertEquals(Arrays.asList("loaded", "showed"), events);

        // Advancing the main looper by SHOW_MILLIS lets the splash timer run out, which must
        // deliver the close through the caller's listener.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(WMSplashAd.SHOW_MILLIS));
        assertEquals(Arrays.asList("loaded", "showed", "closed"), events);
    }
}
