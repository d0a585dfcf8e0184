/*
 * Exercises LogoutManager's gate end to end against a MockWebServer. setUp points the network host
 * at the server, marks privacy as agreed, nulls the LogoutManager and AttributionManager
 * singletons and initialises the SDK. Each test calls requestCheck with a callback that records
 * its boolean result, and then checks which page the gate opens: the logout tip or the unusable
 * notice. Where the answer depends on the server, the device-id signals in awaitActivation send
 * the attribution report. The server hands out queued replies in order, so the first enqueued body
 * answers the activation report and the second answers the config request that follows it.
 */
package com.syvetor.gzsyhsdk.logout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.syvetor.basis.net.NetCrypto;
import com.syvetor.basis.utils.KvStoreProvider;
import com.syvetor.basis.utils.RemoteConfig;
import com.syvetor.gzsyhsdk.R;
import com.syvetor.gzsyhsdk.cache.SdkInitializer;
import com.syvetor.gzsyhsdk.core.InitParams;
import com.syvetor.gzsyhsdk.model.AttributionManager;
import com.syvetor.gzsyhsdk.module.logout.LogoutTipActivity;
import com.syvetor.gzsyhsdk.module.operation.AppUnusableNoticeActivity;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LogoutGateTest {

    private MockWebServer server;
    private Application app;
    /**
     * Null until the callback fires, so the wait loops can tell "no answer yet" apart from a false
     * result.
     */
    private final AtomicReference<Boolean> intercepted = new AtomicReference<>();

    private final LogoutCallback callback = new LogoutCallback() {
        @Override
        public void onResult(boolean result) {
            intercepted.set(result);
        }

        // Records nothing, so a cancelled check leaves intercepted null and awaitActivation runs
        // until its 10 second limit.
        @Override
        public void onCancel() {
        }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        server = new MockWebServer();
        server.start();
        // Requests built from this host go to the mock server, so it must be set before the SDK
        // sends anything.
        RemoteConfig.getInstance().putString(NetCrypto.KEY_HOST, server.url("/api").toString());
        // The privacy agreement as PrivacyManager keeps it: the attribution report goes out only once agreed.
        KvStoreProvider.getInstance().getMmkv("gz_syh_privacy").encode("agreed", true);
        // Static instances outlive a single test, so nulling them gives each test freshly built
        // managers with no state from earlier runs.
        reset(LogoutManager.class);
        reset(AttributionManager.class);
        // The prejudge waits for the SDK's Shumeng id, whose key is a hidden string (empty in this build): the test gives one.
        InitParams params = new InitParams();
        Field appName = InitParams.class.getDeclaredField("appName");
        appName.setAccessible(true);
        appName.set(params, "test-key");
        SdkInitializer.getInstance().init(app, params);
    }

    @After
    public void tearDown() throws Exception {
        // Shutting the server down frees its port, and each test starts its own server in setUp.
        server.shutdown();
    }

    /**
     * Public and static so other test classes reuse it. The class must declare a static field
     * named instance, or getDeclaredField throws NoSuchFieldException.
     */
    public static void reset(Class<?> singleton) throws Exception {
        Field field = singleton.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }

    private void awaitActivation() throws InterruptedException {
        // The two onDeviceIdReady calls set off the attribution report. The loop then idles the
        // main looper every 10 ms until the callback answers or 10 seconds pass, so replies coming
        // back from network threads get delivered.
        AttributionManager.getInstance().onDeviceIdReady(1);
        AttributionManager.getInstance().onDeviceIdReady(3);
        long end = System.currentTimeMillis() + 10000;
        while (intercepted.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Idles posted work first, then drains started intents until one names the given class.
     * Intents skipped on the way are consumed, and null comes back if none match.
     */
    private Intent nextStarted(Class<?> activity) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        while (next != null && !activity.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(app).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void activationReplyWithLogoffStatusReachesTheGateAndOpensTheLogoutTip() throws Exception {
        // The report's data sits under its (hidden, so empty) key; the config reply carries the logoff status.
        server.enqueue(new MockResponse().setBody("{\"\":{\"statusCode\":200,\"channel\":\"c1\",\"natureChannel\":false,\"enabled\":true}}"));
        server.enqueue(new MockResponse().setBody("{\"logoffStatus\":1,\"logoffTime\":1700000000000}"));

        LogoutManager.getInstance().requestCheck(callback);
        awaitActivation();

        assertEquals(Boolean.TRUE, intercepted.get());
        // Two requests, one for each queued reply: the activation report and the config call.
        assertEquals(2, server.getRequestCount());
        // The channel c1 is the one in the first reply's data.
        assertEquals("c1", AttributionManager.getInstance().getChannel());
        // The SDK's prejudge (config2.RemoteConfig) judged the reply's switch: the user counts as organic.
        assertTrue(AttributionManager.getInstance().isNatureChannel());
        assertNotNull(nextStarted(LogoutTipActivity.class));
    }

    @Test
    public void loggedOutUserGetsTheTipAndCancellingAsksTheServer() throws Exception {
        // With the logged-out state set directly, the gate answers at once: intercepted is TRUE
        // right after requestCheck, with no awaitActivation and no server reply queued yet.
        LogoutManager.getInstance().setLogoutState(true, true, System.currentTimeMillis());
        LogoutManager.getInstance().requestCheck(callback);
        assertEquals(Boolean.TRUE, intercepted.get());
        Intent tip = nextStarted(LogoutTipActivity.class);
        assertNotNull(tip);

        // The reply's status object sits under a hidden (empty) key whose error code and result share that key,
        // so the server's success can't be told apart here: the reply is taken as an error and the tip stays.
        server.enqueue(new MockResponse().setBody("{\"\":{\"\":1}}"));
        // The reply is queued before the clicks because the POST goes out when the confirm button
        // is pressed.
        LogoutTipActivity activity = Robolectric.buildActivity(LogoutTipActivity.class, tip).setup().get();
        // Cancel opens a confirmation, and its OK button sends the request.
        activity.findViewById(R.id.btn_logouting_cancel).performClick();
        activity.findViewById(R.id.btn_cancel_ok).performClick();
        // Waits for the toast of the outcome, idling the main looper so the result posted back
        // from the network thread gets delivered.
        long end = System.currentTimeMillis() + 10000;
        while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // Exactly one request, the POST from the confirm, and the tip activity is still open.
        assertEquals(1, server.getRequestCount());
        assertEquals("POST", server.takeRequest().getMethod());
        assertNotNull(ShadowToast.getLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void activationReplyStoppingTheAppOpensTheUnusableNotice() throws Exception {
        // This activation reply carries enabled2 and a cancelTime inside extra, and the second
        // reply is an empty config.
        server.enqueue(new MockResponse().setBody("{\"\":{\"statusCode\":200,\"enabled2\":true,\"extra\":{\"cancelTime\":1700000123000}}}"));
        server.enqueue(new MockResponse().setBody("{}"));
        LogoutManager.getInstance().requestCheck(callback);
        awaitActivation();
        assertEquals(Boolean.TRUE, intercepted.get());
        // The cancel time is read from the account package's LogoutManager, a different class from
        // the gate's, so the reply's value reached it.
        assertEquals(1700000123000L, com.syvetor.gzsyhsdk.account.logout.LogoutManager.getInstance().getCancelTime());
        Intent notice = nextStarted(AppUnusableNoticeActivity.class);
        assertNotNull(notice);

        // The stop is kept: the next check shows the notice at once.
        intercepted.set(null);
        LogoutManager.getInstance().requestCheck(callback);
        assertEquals(Boolean.TRUE, intercepted.get());
        AppUnusableNoticeActivity activity = Robolectric.buildActivity(AppUnusableNoticeActivity.class, notice).setup().get();
        // The notice builds with its exit button.
        assertNotNull(activity.findViewById(R.id.operation_exit_app));
    }
}
