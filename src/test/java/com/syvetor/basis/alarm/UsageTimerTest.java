/*
 * Checks that UsageTimer.tick posts to the mock API host the foreground seconds counted since
 * start, and on the next tick the seconds since the previous tick.
 */
package com.syvetor.basis.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.syvetor.basis.net.NetCrypto;
import com.syvetor.basis.utils.RemoteConfig;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

/**
 * The plain Application replaces the app's own, so none of the app's start-up code runs in this
 * test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UsageTimerTest {
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        server = new MockWebServer();
        server.start();
        RemoteConfig.getInstance().putString(NetCrypto.KEY_HOST, server.url("/api").toString());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void tickInTheForegroundReportsTheSecondsCounted() throws Exception {
        server.enqueue(new MockResponse().setBody("{}"));
        // A resumed activity puts the app in the foreground for the timer.
        Robolectric.buildActivity(Activity.class).setup();

        UsageTimer.start();
        // The extra 100 ms keeps the whole-second count at 2 despite timing jitter, and 1100 ms
        // below gives 1 the same way.
        Thread.sleep(2100);
        UsageTimer.tick();

        // takeRequest waits up to 10 s, since the report may be sent after tick returns.
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        JSONObject sent = new JSONObject(request.getBody().readUtf8());
        assertEquals(2, sent.getInt("duration"));
        assertFalse(sent.getBoolean("newUser"));

        // the next tick counts from the last report
        server.enqueue(new MockResponse().setBody("{}"));
        Thread.sleep(1100);
        UsageTimer.tick();
        sent = new JSONObject(server.takeRequest(10, TimeUnit.SECONDS).getBody().readUtf8());
        assertEquals(1, sent.getInt("duration"));
    }
}
