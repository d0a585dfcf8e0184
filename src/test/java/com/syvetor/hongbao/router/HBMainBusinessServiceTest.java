/*
 * Tests the main business service through ComponentManager's empty service and directly.
 * Permission checks report to a StateListener whose callbacks append to calls. An activation reply
 * can turn pages off. A new intent's url reaches the page as a sticky Payload event. The
 * permission tests stop at the screen the service opens and hand the system's answer straight to
 * onRequestPermissionsResult. The page test runs the activation report against its own
 * MockWebServer and nulls AttributionManager before and after, so other tests build a fresh one.
 */
package com.syvetor.hongbao.router;

import static com.syvetor.gzsyhsdk.ad.SlotConfigServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.main.IMainBusinessService;
import com.syvetor.basis.componentprovider.main.listener.StateListener;
import com.syvetor.basis.net.NetCrypto;
import com.syvetor.basis.utils.KvStoreProvider;
import com.syvetor.basis.utils.RemoteConfig;
import com.syvetor.gzsyhsdk.logout.LogoutGateTest;
import com.syvetor.gzsyhsdk.model.AttributionManager;
import com.syvetor.hongbao.payload.Payload;
import com.syvetor.hongbao.permission.HBCheckPermissionActivity;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HBMainBusinessServiceTest {

    /**
     * Both storage permissions, in the order the result arrays below follow.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Tests assert the whole list, so the order of callbacks counts as much as which ones fired.
     */
    private final List<String> calls = new ArrayList<>();

    private final StateListener listener = new StateListener() {
        @Override
        public void onShow() {
            calls.add("show");
        }

        @Override
        public void onHide() {
            calls.add("hide");
        }

        @Override
        public void onRefresh() {
            calls.add("refresh");
        }

        @Override
        public void onReset() {
            calls.add("reset");
        }
    };

    // checkPermission opens the permission screen; the user's answer reaches the screen as the system hands it over
    private HBCheckPermissionActivity openPermissionScreen() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentManager.Companion.getInstance().getEmptyService().checkPermission(listener);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(HBCheckPermissionActivity.class.getName(), started.getComponent().getClassName());
        // The screen is built but never created, so none of its lifecycle runs and the result is
        // fed in by hand.
        return Robolectric.buildActivity(HBCheckPermissionActivity.class, started).get();
    }

    @Test
    public void grantingStorageReportsAllowed() {
        HBCheckPermissionActivity screen = openPermissionScreen();

        // Request code 1 with both permissions granted gives show then reset, and the screen
        // finishes.
        screen.onRequestPermissionsResult(1, STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        assertEquals(List.of("show", "reset"), calls);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void denyingStorageReportsRejected() {
        HBCheckPermissionActivity screen = openPermissionScreen();

        // Both denied gives show then hide, and the screen still finishes.
        screen.onRequestPermissionsResult(1, STORAGE,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        assertEquals(List.of("show", "hide"), calls);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void marketReviewInTheActivationReplyTurnsThePagesOff() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start();
        // From here on, requests go to this test's own server.
        RemoteConfig.getInstance().putString(NetCrypto.KEY_HOST, server.url("/api").toString());
        // The activation report goes out once agreed; its reply's data sits under a hidden (so empty) key.
        KvStoreProvider.getInstance().getMmkv("gz_syh_privacy").encode("agreed", true);
        // The first reply answers the activation report with marketAudit true, and the second
        // answers the request that follows with an empty object.
        server.enqueue(new MockResponse().setBody("{\"\":{\"statusCode\":200,\"marketAudit\":true}}"));
        server.enqueue(new MockResponse().setBody("{}"));
        LogoutGateTest.reset(AttributionManager.class);
        IMainBusinessService main = ComponentManager.Companion.getInstance().getEmptyService();
        // Before any reply the page counts as enabled, so the later false comes from the reply.
        assertTrue(main.isPageEnabled("page"));

        // The two device-id signals send the report, and await polls until AttributionManager
        // holds the parsed attribution.
        AttributionManager.getInstance().onDeviceIdReady(1);
        AttributionManager.getInstance().onDeviceIdReady(3);
        await(() -> AttributionManager.getInstance().getAttributionBean() != null);

        assertFalse(main.isPageEnabled("page"));
        // Nulled again so later tests do not inherit this market-review state.
        LogoutGateTest.reset(AttributionManager.class);
        server.shutdown();
    }

    @Test
    public void aNewIntentsUrlIsTheOneDeliveredToThePage() {
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class,
                new Intent().putExtra("", "old-url")).setup().get();
        HBMainBusinessService service = new HBMainBusinessService();

        // the url's extra key is a hidden string, "" here
        service.onNewIntent(activity, new Intent().putExtra("", "new-url"));
        service.onActivityCreated(activity);
        // Idling runs the posted work that sends the sticky event.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // removeStickyEvent both returns and clears the Payload, so no later test sees it.
        assertEquals("new-url", EventBus.getDefault().removeStickyEvent(Payload.class).value);
    }
}
