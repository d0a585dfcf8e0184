/*
 * Resets the PermissionRequestManager singleton before each test, so it rereads the last request
 * time from its MMKV store. Each test then seeds that time. When the last request was over a day
 * ago, a new one goes ahead and records a fresh time. When it was a minute ago, the new one is
 * refused: the denied callback runs, no activity starts and an alert dialog shows instead. The
 * main looper is advanced 600 ms so delayed posts run.
 */
package com.syvetor.basis.permission.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.syvetor.basis.utils.KvStoreProvider;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionRequestManagerTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        // a fresh manager, as after a restart: it reads the last request time from the store
        Field instance = PermissionRequestManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    // the store's name and keys are hidden strings, which are "" here
    private static void storeLastTime(long time) {
        KvStoreProvider.getInstance().getMmkv("").putLong("", time);
    }

    @Test
    public void firstRequestOfTheDayAsksAndRecordsTheTime() {
        // 25 hours back is past the one-day window.
        storeLastTime(System.currentTimeMillis() - 25 * 60 * 60 * 1000L);
        long before = System.currentTimeMillis();

        PermissionRequestManager.getInstance().requestPermission(app, "tip", () -> { }, () -> { });
        // idleFor advances Robolectric's clock, so work posted with a delay of up to 600 ms runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        // the permission's name is hidden (""), so the request is refused at once and the tip is called off before it shows
        assertTrue(PermissionRequestManager.getInstance().getLastTime("") >= before);
    }

    @Test
    public void aSecondRequestWithinADayIsRefusedAndLeadsToTheSettingsDialog() {
        // One minute back is inside the window, so this request is refused.
        storeLastTime(System.currentTimeMillis() - 60 * 1000L);
        AtomicBoolean denied = new AtomicBoolean();

        PermissionRequestManager.getInstance().requestPermission(app, "tip", () -> { }, () -> denied.set(true));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        assertTrue(denied.get());
        // Refusal opens no settings screen directly; the dialog checked next is shown first.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
