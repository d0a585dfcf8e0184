/*
 * Points the network layer at a local MockWebServer by writing its URL into RemoteConfig under
 * NetCrypto.KEY_HOST before each test. Two senders then run against queued replies. The user-test
 * test queues three 500 replies and compares what each request carried. The report test decodes
 * its recorded body and waits for whichever listener gets the reply. Replies come back on other
 * threads and through the main looper, so both tests poll against a 10-second wall-clock deadline
 * while idling the looper.
 */
package com.syvetor.main.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.util.Base64;

import com.android.volley.VolleyError;
import com.blankj.utilcode.util.Utils;
import com.syvetor.basis.experiment.ExperimentInfo;
import com.syvetor.basis.net.NetCrypto;
import com.syvetor.basis.utils.BodyCipher;
import com.syvetor.basis.utils.RemoteConfig;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;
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

/**
 * Report uploads: the user-test upload goes out once per owner and test while it is in flight and again
 * after it failed; the encrypted eCPM report carries a body the server reads back with BodyCipher.
 * (A server reply can't reach a success listener here: ServerJsonRequest reads its error code and its
 * result under the same hidden key "", so it needs 1 and 0 at once; the "uploaded" mark is never set.)
 */
@RunWith(RobolectricTestRunner.class)
public class ReportUploadTest {

    /**
     * Each test gets a fresh server on its own port, which tearDown shuts down.
     */
    private MockWebServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Gives the utilcode library the test application before any request is built.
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
     * Builds an experiment bean with matched set to 1 for the given owner and test name.
     */
    private static ExperimentInfo experiment(String owner, String testName) {
        ExperimentInfo bean = new ExperimentInfo();
        bean.owner = owner;
        bean.testName = testName;
        bean.matched = 1;
        return bean;
    }

    @Test
    public void userTestIsUploadedOncePerOwnerAndTestUntilItFails() throws Exception {
        for (int i = 0; i < 3; i++) {
            // One 500 reply for each request expected: two at first and one resend.
            server.enqueue(new MockResponse().setResponseCode(500));
        }
        ExperimentInfo first = experiment("ownerA", "testOnce");
        UserTestUploader uploader = UserTestUploader.getInstance();

        uploader.upload(first);
        // Same owner and test as first while first is still in flight, so it is not sent. The next
        // call differs in test name and is sent.
        uploader.upload(experiment("ownerA", "testOnce"));
        uploader.upload(experiment("ownerA", "testOther"));

        // the bean's fields go under hidden keys (""): the test name, put last, is what remains
        Set<String> sent = new HashSet<>();
        // The two requests may arrive in either order, so they are compared as a set.
        sent.add(new JSONObject(server.takeRequest(10, TimeUnit.SECONDS).getBody().readUtf8()).getString(""));
        sent.add(new JSONObject(server.takeRequest(10, TimeUnit.SECONDS).getBody().readUtf8()).getString(""));
        assertEquals(Set.of("testOnce", "testOther"), sent);
        // No further request within half a second confirms the duplicate was dropped.
        assertNull(server.takeRequest(500, TimeUnit.MILLISECONDS));

        // the failed upload frees the pair: the next call sends it again
        long end = System.currentTimeMillis() + 10000;
        // The pair is freed only after the 500 reaches the failure handling, which idle() runs.
        // Until then, the repeated upload(first) calls are dropped.
        while (server.getRequestCount() < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            uploader.upload(first);
            Thread.sleep(20);
        }
        // Exactly 3 shows that the extra calls made before the pair was freed sent nothing.
        assertEquals(3, server.getRequestCount());
        // The first two requests were already taken, so this one is the resend.
        assertEquals("testOnce", new JSONObject(server.takeRequest().getBody().readUtf8()).getString(""));
    }

    @Test
    public void encryptedReportCarriesABodyCipherBodyAndHandsTheReplyBack() throws Exception {
        // A 200 reply with a nested object, which the assertions below expect at the error
        // listener.
        server.enqueue(new MockResponse().setBody("{\"\":{\"\":2}}"));
        AtomicReference<JSONObject> reply = new AtomicReference<>();
        AtomicReference<VolleyError> error = new AtomicReference<>();

        EncryptedRequest.getInstance().postWithTimeout(new JSONObject().put("ecpm", "35.5"), reply::set, error::set);

        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        JSONObject outer = new JSONObject(request.getBody().readUtf8());
        // The device id travels in clear next to the encrypted field.
        assertEquals(NetCrypto.getDeviceId(app), outer.getString("deviceId"));
        byte[] cipher = Base64.decode(outer.getString(""), Base64.NO_WRAP);
        // Base64-decoding the field and passing it through BodyCipher.encrypt with 3 gives back
        // the JSON text that was sent.
        JSONObject inner = new JSONObject(new String(BodyCipher.encrypt(cipher, 3), StandardCharsets.UTF_8));
        assertEquals("35.5", inner.getString("ecpm"));

        long end = System.currentTimeMillis() + 10000;
        // Idles the looper until one of the two listeners has been called, or 10 seconds pass.
        while (reply.get() == null && error.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(error.get());
        assertTrue(reply.get() == null);
    }
}
