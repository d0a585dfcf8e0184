/*
 * Drives SyhController against the SlotConfigServer rule and the test fill table of TTAdSdk.
 * Events land in a list through the recorder. Timeouts are stepped with the main looper's idleFor,
 * while real-time delays are waited out with await.
 */
package com.syvetor.basis.adcontrol;

import static com.syvetor.gzsyhsdk.ad.SlotConfigServer.await;
import static com.syvetor.gzsyhsdk.ad.SlotConfigServer.reply;
import static com.syvetor.gzsyhsdk.ad.SlotConfigServer.slot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.syvetor.basis.componentprovider.ad.AdViewListener;
import com.syvetor.gzsyhsdk.ad.SlotConfigServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The ad-slot controller: loading and showing a slot through the SDK, and a load answered too late.
 */
@RunWith(RobolectricTestRunner.class)
public class SyhControllerTest {

    @Rule
    public final SlotConfigServer server = new SlotConfigServer();

    /**
     * Only onAdShow is overridden here, to record showed; the other labels the tests expect come
     * from EventRecorder.
     */
    private static AdViewListener recorder(List<String> events) {
        return new SlotConfigServer.EventRecorder(events) {
            @Override
            public void onAdShow() {
                events.add("showed");
            }
        };
    }

    @Test
    public void loadsThenShowsTheSlotToItsListener() throws Exception {
        server.serve(slot("ctl-slot", "code-ctl", 4));
        // The fill "300" is expected back as eCPM 3.0 from getAdSourceInfo below.
        TTAdSdk.setFill("code-ctl", "300");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();
        SyhController controller = new SyhController(activity, "ctl-slot", recorder(events));

        controller.preloadWithTimeout(5000);
        await(() -> !events.isEmpty());
        assertEquals(List.of("loaded"), events);
        assertEquals(3.0, controller.getAdSourceInfo().getEcpm(), 0.001);

        controller.showSplash(activity, "tip");
        await(() -> events.size() > 1);
        // The tip is found as a TextView tagged with the slot name under the activity's content
        // view.
        TextView tip = activity.findViewById(android.R.id.content).findViewWithTag("ctl-slot");
        assertEquals("tip", tip.getText().toString());
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ad.dismiss();
        await(() -> events.size() > 2);
        // Running the looper past the 5000 ms preload timeout means that a timeout still pending
        // after the load would add an event, which the final assertion rules out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));

        assertEquals(List.of("loaded", "showed", "closed"), events);
    }

    @Test
    public void loadAnsweredTooLateFailsAtTheTimeoutAndDropsTheResult() throws Exception {
        // the slot config comes a second late (wall clock), after the load's timeout (looper clock)
        server.enqueue(reply(slot("late-ctl-slot", "code-late-ctl", 4)).setBodyDelay(1, TimeUnit.SECONDS));
        TTAdSdk.setFill("code-late-ctl", "200");
        List<String> events = new ArrayList<>();
        SyhController controller = new SyhController(RuntimeEnvironment.getApplication(), "late-ctl-slot", recorder(events));

        controller.preloadWithTimeout(3000);
        // 2999 ms of looper time stays just below the 3000 ms timeout, and the next 1 ms reaches
        // it exactly.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2999));
        assertEquals(0, events.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(List.of("failed"), events);

        // The late config still completes a load in real time and sets eCPM 2.0 from fill 200, but
        // the listener never hears loaded.
        await(() -> controller.getAdSourceInfo().getEcpm() > 0);
        assertEquals(2.0, controller.getAdSourceInfo().getEcpm(), 0.001);
        assertFalse(events.contains("loaded"));
    }

    @Test
    public void aDestroyedControllerReportsNoLaterTimeout() throws Exception {
        server.enqueue(reply(slot("gone-ctl-slot", "code-gone-ctl", 4)).setBodyDelay(1, TimeUnit.SECONDS));
        List<String> events = new ArrayList<>();
        SyhController controller = new SyhController(RuntimeEnvironment.getApplication(), "gone-ctl-slot", recorder(events));

        controller.preloadWithTimeout(3000);
        // Destroying the controller right after the preload must cancel the pending timeout, so a
        // full 3000 ms of looper time adds no failed event.
        controller.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(0, events.size());
    }
}
