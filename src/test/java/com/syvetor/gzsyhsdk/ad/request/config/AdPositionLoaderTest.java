/*
 * Checks how AdPositionLoader uploads a filled ad's eCPM to a MockWebServer and when it sets the
 * label on the ad's event data. A callback given to runAfterLoad is held until the upload answers,
 * and it then sees the label. A successful reply sets the label from the reply's value. A failed
 * upload falls back to the ad's own eCPM. Each test points the host in RemoteConfig at the mock
 * server before anything is sent.
 */
package com.syvetor.gzsyhsdk.ad.request.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.syvetor.basis.net.NetCrypto;
import com.syvetor.basis.utils.RemoteConfig;
import com.syvetor.gzsyhsdk.adinfo.AdEventData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdPositionLoaderTest {

    /**
     * A fresh server for each test, started in setUp and shut down in tearDown.
     */
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        server = new MockWebServer();
        server.start();
        // The host key is set to the mock server's /api URL so that uploads reach it.
        RemoteConfig.getInstance().putString(NetCrypto.KEY_HOST, server.url("/api").toString());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Event data for a filled ad with an eCPM of 35.5; its label is what the tests check.
     */
    private AdEventData filledAd() {
        AdEventData info = new AdEventData();
        info.adPositionId = "pangle";
        info.pageName = "code-7";
        info.setAdEcpm("35.5");
        return info;
    }

    /**
     * Idles the main looper every 10 ms until a callback has run or 10 seconds pass, so work
     * posted to the main looper can run. On timeout it returns without failing, and the assertions
     * after it report the problem.
     */
    private void awaitRun(List<String> ran) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (ran.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void uploadsTheEcpmAndHoldsReportsUntilTheServersLabelIsSet() throws Exception {
        // the reply's keys are hidden (""): the multiplier and the fixed value are read under the same key
        server.enqueue(new MockResponse().setBody("{\"\":{\"\":\"88.00\"}}"));
        AdEventData info = filledAd();
        AdPositionLoader loader = new AdPositionLoader();
        List<String> ran = new ArrayList<>();

        loader.onEvent(info);
        loader.runAfterLoad(() -> ran.add(info.adTypeLabel));
        // Right after onEvent nothing has run yet, because the callback is held until the upload
        // answers.
        assertTrue(ran.isEmpty());
        awaitRun(ran);

        // Waits up to 5 seconds for the upload; a null request here would throw on getBody.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        JSONObject sent = new JSONObject(request.getBody().readUtf8());
        // platform, code id and eCPM go under hidden keys (all ""): the eCPM, put last, is what remains
        assertEquals("35.5", sent.getString(""));
        // The label comes from the reply's value, 88.00, not from the ad's 35.5.
        assertEquals("88.00", info.adTypeLabel);
        assertEquals(1, ran.size());
        assertEquals("88.00", ran.get(0));
    }

    @Test
    public void aFailedUploadLabelsTheAdWithItsOwnEcpm() throws Exception {
        // A 500 reply counts as a failed upload.
        server.enqueue(new MockResponse().setResponseCode(500));
        AdEventData info = filledAd();
        AdPositionLoader loader = new AdPositionLoader();
        List<String> ran = new ArrayList<>();

        loader.onEvent(info);
        loader.runAfterLoad(() -> ran.add(info.adTypeLabel));
        awaitRun(ran);

        // The held callback still runs exactly once, and the label falls back to the ad's own eCPM
        // string, 35.5.
        assertEquals(1, ran.size());
        assertEquals("35.5", info.adTypeLabel);
    }
}
