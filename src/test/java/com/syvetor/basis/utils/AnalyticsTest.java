/*
 * Checks that analytics events sent before the SDK starts are buffered and, once it starts,
 * replayed along with events that arrive during start-up, with none lost or doubled. Delivery is
 * counted from the log lines Robolectric captures under the SDK's tag.
 */
package com.syvetor.basis.utils;

import static org.junit.Assert.assertEquals;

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

    /**
     * Counts log lines that begin with "track <name> ". The trailing space keeps "app_open" from
     * also matching a longer event name such as "app_open_x".
     */
    private static int tracked(String eventName) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SensorsDataAPI")) {
            if (item.msg.startsWith("track " + eventName + " ")) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void eventsTrackedBeforeAndDuringInitAllReachTheSdk() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        // The app's start in an earlier test may have started the SDK already.
        Field initialized = Analytics.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
        // A debug build formats each buffered event, which keeps the buffer busy while the SDK starts.
        RemoteConfig.getInstance().putString(LogSwitch.KEY_DEBUG, "true");
        JSONObject properties = new JSONObject();
        for (int i = 0; i < 3000; i++) {
            properties.put("key" + i, "value" + i);
        }
        for (int i = 0; i < 50; i++) {
            Analytics.trackEvent("app_open", properties);
        }
        // After 300 ms nothing may have been tracked, which shows the 50 events stay buffered
        // until initSensors.
        Thread.sleep(300);
        assertEquals(0, tracked("app_open"));

        Analytics.initSensors(RuntimeEnvironment.getApplication());
        // sent counts every trackEvent call: 50 buffered so far, then two per loop pass, giving at
        // least 100 in total.
        int sent = 50;
        // New events keep arriving while the buffered ones are replayed.
        while (!initialized.getBoolean(null) || sent < 100) {
            Analytics.trackEvent("app_open", properties);
            Analytics.trackEvent("app_open", properties);
            sent += 2;
            Thread.sleep(1);
        }
        long end = System.currentTimeMillis() + 20000;
        // Waits up to 20 s for the log count to reach sent. The final assert then fails both if
        // events were dropped and if any were replayed twice.
        while (tracked("app_open") < sent && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        RemoteConfig.getInstance().putString(LogSwitch.KEY_DEBUG, "false");
        assertEquals(sent, tracked("app_open"));
    }
}
