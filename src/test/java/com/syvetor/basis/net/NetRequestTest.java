/*
 * Points the host key at a MockWebServer and drives three layers: ApiClient.postJson,
 * HttpClient.post, and a JsonPostRequest added straight to the Volley queue. Every path reports
 * through the shared reply and error references, which await polls. The tests check that common
 * parameters are merged into the body and that an HTTP error becomes CommonServerError. They also
 * check that a failed envelope becomes CommonServerError and that a reply without an envelope
 * becomes ParseError.
 */
package com.syvetor.basis.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.Utils;
import com.syvetor.basis.net.api.ApiClient;
import com.syvetor.basis.utils.RemoteConfig;

import java.util.concurrent.atomic.AtomicReference;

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

@RunWith(RobolectricTestRunner.class)
public class NetRequestTest {

    private MockWebServer server;
    private Application app;
    /**
     * JUnit makes a new instance per test, so both references start null in every test.
     */
    private final AtomicReference<JSONObject> reply = new AtomicReference<>();
    private final AtomicReference<VolleyError> error = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        server = new MockWebServer();
        server.start();
        RemoteConfig.getInstance().putString(NetCrypto.KEY_HOST, server.url("/api").toString());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Returns once either reference is set, or after 10 seconds; Volley delivers results on the
     * main thread, hence the looper idling.
     */
    private void await() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (reply.get() == null && error.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void postJsonSendsCommonParamsAndHandsTheReplyToTheListener() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"data\":{\"level\":7}}"));

        String url = NetCrypto.buildUrl("", "", false);
        ApiClient.getInstance().postJson(url, "{\"level\":3}", reply::set, error::set);
        await();

        RecordedRequest request = server.takeRequest();
        // The path shows that the built url resolves to the server's /api.
        assertEquals("/api", request.getPath());
        assertEquals("POST", request.getMethod());
        JSONObject sent = new JSONObject(request.getBody().readUtf8());
        // The caller's own field survives next to the added deviceId, packageName and timestamp.
        assertEquals(3, sent.getInt("level"));
        assertEquals(NetCrypto.getDeviceId(app), sent.getString("deviceId"));
        assertEquals(app.getPackageName(), sent.getString("packageName"));
        assertTrue(sent.has("timestamp"));
        assertNotNull(reply.get());
        assertEquals(7, reply.get().getJSONObject("data").getInt("level"));
    }

    @Test
    public void aServerErrorReachesTheErrorListenerAsCommonServerError() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(503).setBody("busy"));

        HttpClient.post(NetCrypto.buildUrl("", "", false), NetCrypto.encrypt(NetCrypto.buildParams(app), false),
                reply::set, error::set);
        await();

        assertTrue(error.get() instanceof CommonServerError);
        // getStatus carries the HTTP status, here 503.
        assertEquals(503, ((CommonServerError) error.get()).getStatus());
    }

    @Test
    public void serverJsonRequestTurnsAFailedEnvelopeIntoCommonServerError() throws Exception {
        // the envelope's keys are hidden strings, which are "" here
        server.enqueue(new MockResponse().setBody("{\"\":{\"\":2}}"));

        // Bypasses ApiClient; the body with encryption off still parses as JSON at the server, as
        // the deviceId check below shows.
        QueueFactory.getRequestQueue(app).add(new JsonPostRequest(NetCrypto.buildUrl("", "", false),
                NetCrypto.encrypt(NetCrypto.buildParams(app), false), reply::set, error::set));
        await();

        JSONObject sent = new JSONObject(server.takeRequest().getBody().readUtf8());
        assertEquals(NetCrypto.getDeviceId(app), sent.getString("deviceId"));
        assertTrue(error.get() instanceof CommonServerError);
        CommonServerError serverError = (CommonServerError) error.get();
        // The reply arrives with HTTP 200, yet the envelope's value 2 makes it a failure: status,
        // error code and message all come from that one value.
        assertEquals(2, serverError.getStatus());
        assertEquals(2, serverError.getErrorCode());
        assertEquals("2", serverError.getMessage());
    }

    @Test
    public void serverJsonRequestRejectsAReplyWithoutEnvelope() throws Exception {
        // A top-level array is not a JSON object, so the request fails while parsing instead of
        // reaching the listener.
        server.enqueue(new MockResponse().setBody("[]"));

        QueueFactory.getRequestQueue(app).add(new JsonPostRequest(NetCrypto.buildUrl("", "", false), "{}",
                reply::set, error::set));
        await();

        assertTrue(error.get() instanceof ParseError);
    }
}
