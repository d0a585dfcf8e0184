/*
 * Follows the app's launch. The launcher shows the privacy agreement to a user who has not agreed
 * and, once they agree, starts MainActivity and the splash page. The next launch skips the dialog,
 * and disagreeing twice exits the process. The other tests drive ActivityLifecycleTracker, which
 * keeps PageStack in step with created and destroyed activities and decides on a hot-start splash
 * from the MainConfig the server returns. Singletons and key-value stores are shared across the
 * run, so each test resets what it reads: the agreement flags, the page stack and the tracker's
 * counters.
 */
package com.syvetor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.exception.HandlerException;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.main.config.MainConfig;
import com.syvetor.basis.componentprovider.main.listener.ConfigCallback;
import com.syvetor.basis.config.ActivityEvent;
import com.syvetor.basis.config.PageStack;
import com.syvetor.basis.net.NetCrypto;
import com.syvetor.basis.utils.AppStatus;
import com.syvetor.basis.utils.KvStoreProvider;
import com.syvetor.basis.utils.RemoteConfig;
import com.syvetor.gzsyhsdk.R;
import com.syvetor.gzsyhsdk.ad.SlotConfigServer;
import com.syvetor.gzsyhsdk.deviceactivate.dialog.PrivacyAgreementDialog;
import com.syvetor.gzsyhsdk.deviceactivate.dialog.PrivacyPolicyAgainDialog;
import com.syvetor.main.crash.ActivityLifecycleTracker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class LaunchFlowTest {

    @Before
    public void userHasNotAgreedYet() {
        // Another test of the run may have agreed already; the SDK and the app keep the agreement in these stores.
        KvStoreProvider.getInstance().getMmkv("gz_syh_privacy").encode("agreed", false);
        KvStoreProvider.getInstance().getMmkv("app_status").encode("agreed", false);
    }

    @Test
    public void launcherStartsTheAppAndGoesOnToMainActivity() {
        Application app = RuntimeEnvironment.getApplication();
        // The package's launch intent must resolve to LaunchActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LaunchActivity.class.getName(), launch.getComponent().getClassName());

        LaunchActivity launcher = Robolectric.buildActivity(LaunchActivity.class, launch).setup().get();
        // A user who has not agreed is shown the privacy agreement; the start waits for it.
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement instanceof PrivacyAgreementDialog);
        assertTrue(agreement.isShowing());
        assertFalse(launcher.isFinishing());
        // Agreeing starts the launch, and idling runs the work it posted, after which the launcher
        // finishes.
        agreement.findViewById(R.id.agree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(launcher.isFinishing());
        // The pages the start opened; the SDK's logout gate may open its notice too, its state being kept in a
        // store that other tests share.
        Intent next = null;
        Intent splash = null;
        // Drains every started intent and keeps the MainActivity and splash ones. Intents for any
        // other page are skipped.
        for (Intent started = shadowOf(app).getNextStartedActivity(); started != null; started = shadowOf(app).getNextStartedActivity()) {
            if (MainActivity.class.getName().equals(started.getComponent().getClassName())) {
                next = started;
            } else if (StartFlowAdPageActivity.class.getName().equals(started.getComponent().getClassName())) {
                splash = started;
            }
        }
        assertNotNull(next);

        // Cleared first so peekTop shows the MainActivity built next and not pages left by earlier
        // tests.
        PageStack.getInstance().getPageStack().clear();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The start has run: the user counts as agreed and the lifecycle tracker keeps the page stack.
        assertTrue(AppStatus.getInstance().isAgreed());
        // The top entry's pageId is the activity's local class name, so the tracker pushed
        // MainActivity.
        assertEquals(main.getLocalClassName(), PageStack.getInstance().peekTop().pageAdInfo.pageId);
        // On the first start the splash page opens over the main page.
        assertNotNull(splash);

        // Having agreed, the next launch asks nothing and goes straight on.
        ShadowDialog.reset();
        LaunchActivity again = Robolectric.buildActivity(LaunchActivity.class, launch).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        // Finishing at once with no dialog shows the stored agreement was read.
        assertTrue(again.isFinishing());
    }

    @Test
    public void disagreeingTwiceEndsTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        LaunchActivity launcher = Robolectric.buildActivity(LaunchActivity.class, launch).setup().get();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement instanceof PrivacyAgreementDialog);

        // The first disagree asks again with PrivacyPolicyAgainDialog and keeps the launcher open.
        agreement.findViewById(R.id.disagree).performClick();
        Dialog askedAgain = ShadowDialog.getLatestDialog();
        assertTrue(askedAgain instanceof PrivacyPolicyAgainDialog);
        assertFalse(launcher.isFinishing());

        // The replacement manager allows every permission but throws on exit with the status in
        // its message, so System.exit turns into a catchable exception and the test can check
        // status 0. finally puts the old manager back.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            askedAgain.findViewById(R.id.disagree).performClick();
            fail("the app should have exited");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        // Even though exit was attempted, the launcher is finishing and no page was started.
        assertTrue(launcher.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void openingAndClosingPagesMovesThePageStack() {
        // The stack is cleared before the tracker is registered, so its size counts only the two
        // pages built here.
        AppStatus.getInstance().init();
        PageStack.getInstance().getPageStack().clear();
        ActivityLifecycleTracker.getInstance().registerCallbacks(RuntimeEnvironment.getApplication());
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<AppStartPageActivity> second = Robolectric.buildActivity(AppStartPageActivity.class);
        second.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        // second is only created, never started, and creation alone puts it on top above first.
        second.create();
        assertEquals(second.get().getLocalClassName(), PageStack.getInstance().peekTop().pageAdInfo.pageId);

        // Destroying first removes its entry and leaves second on top, the only one left.
        first.destroy();
        ActivityEvent top = PageStack.getInstance().peekTop();
        assertEquals(second.get().getLocalClassName(), top.pageAdInfo.pageId);
        assertEquals(1, PageStack.getInstance().getPageStack().size());

        // Destroying the last tracked page empties the stack.
        second.destroy();
        assertTrue(PageStack.getInstance().getPageStack().isEmpty());
    }

    @Test
    public void hotStartSplashFollowsTheServersIntervalAndSwitch() throws Exception {
        AtomicReference<String> mainConfig = new AtomicReference<>();
        MockWebServer server = new MockWebServer();
        // Every request gets the body currently in mainConfig, so each splashOnReturn call changes
        // the reply by setting it.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(mainConfig.get());
            }
        });
        server.start();
        RemoteConfig.getInstance().putString(NetCrypto.KEY_HOST, server.url("/api").toString());
        AppStatus.getInstance().init();
        ActivityLifecycleTracker tracker = ActivityLifecycleTracker.getInstance();
        // The tracker is one for the run: pages that earlier tests left started still count.
        Field active = ActivityLifecycleTracker.class.getDeclaredField("activeCount");
        active.setAccessible(true);
        active.setInt(tracker, 0);
        // With activeCount zeroed and the counters reset, this one page is the app's only started
        // one, so stopping it counts as going to the background.
        tracker.resetCounters();
        tracker.registerCallbacks(RuntimeEnvironment.getApplication());
        // A plain Activity stands in for the foreground page.
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();

        // The splash opens on the way back once the interval has passed; its page's route is a hidden (empty)
        // string, which ARouter refuses.
        assertFalse(splashOnReturn(page, mainConfig, "{\"backAdInterval\":60,\"isCloseAd\":false}"));
        assertTrue(splashOnReturn(page, mainConfig, "{\"backAdInterval\":0,\"isCloseAd\":false}"));
        assertFalse(splashOnReturn(page, mainConfig, "{\"backAdInterval\":0,\"isCloseAd\":true}"));
        server.shutdown();
    }

    // The server's MainConfig as the start fetches it, then the page goes to the background and comes back.
    private static boolean splashOnReturn(ActivityController<Activity> page, AtomicReference<String> mainConfig,
                                          String reply) throws Exception {
        // Returns true when the restart tries to open the splash, which shows as ARouter's
        // HandlerException. The config is loaded first and waited for, then the page is paused and
        // stopped, a few milliseconds pass, and the page restarts. resume in finally leaves it in
        // the foreground for the next call.
        mainConfig.set(reply);
        AtomicReference<MainConfig> loaded = new AtomicReference<>();
        ComponentManager.Companion.getComponents().getMainComponent().requestConfig(new ConfigCallback() {
            @Override
            public void onConfigLoaded(MainConfig config) {
                loaded.set(config);
            }

            @Override
            public void onConfigError(String e) {
            }
        });
        // The config arrives asynchronously. Without this wait the restart could still see the
        // previous reply's MainConfig.
        SlotConfigServer.await(() -> loaded.get() != null);
        page.pause().stop();
        // A few milliseconds of background time: past an interval of 0, far short of 60.
        Thread.sleep(5);
        try {
            page.restart();
            shadowOf(Looper.getMainLooper()).idle();
            // No exception means the restart opened nothing through the router.
            return false;
        } catch (HandlerException refused) {
            return true;
        } finally {
            page.resume();
        }
    }
}
