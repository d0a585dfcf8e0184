package com.syvetor.basis.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnalyticsTest {

    private static boolean sdkGot(String eventName, String property) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SensorsDataAPI")) {
            if (item.msg.startsWith("track " + eventName + " ") && item.msg.contains(property)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void eventTrackedBeforeInitReachesTheSdkAfterInit() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        // The app's start in an earlier test may have started the SDK already.
        Field initialized = Analytics.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
        JSONObject properties = new JSONObject().put("step", "early");

        Analytics.trackEvent("app_open", properties);
        Thread.sleep(300);
        assertFalse(sdkGot("app_open", "\"step\":\"early\""));

        Analytics.initSensors(RuntimeEnvironment.getApplication());
        long end = System.currentTimeMillis() + 10000;
        while (!sdkGot("app_open", "\"step\":\"early\"") && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(sdkGot("app_open", "\"step\":\"early\""));
    }
}
