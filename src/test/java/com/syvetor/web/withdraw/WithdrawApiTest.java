/*
 * Runs WithdrawApi.submitWithdraw end to end against a MockWebServer whose URL is stored in
 * RemoteConfig under NetCrypto.KEY_HOST. It then inspects both the recorded HTTP request and which
 * of the two callbacks fired. Robolectric runs main-looper callbacks only when that looper is
 * idled, so the test pumps it until a callback has filled its AtomicReference or ten seconds pass.
 */
package com.syvetor.web.withdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.VolleyError;
import com.syvetor.basis.net.CommonServerError;
import com.syvetor.basis.net.NetCrypto;
import com.syvetor.basis.utils.RemoteConfig;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WithdrawApiTest {

    @Test
    public void submitWithdrawPostsToTheServerAndHandsBackItsVerdict() throws Exception {
        MockWebServer server = new MockWebServer();
        // the reply's status fields are hidden (""): result code and collect result read the same field, so the
        // app takes every reply as the server's refusal and hands it to the error listener with its code
        server.enqueue(new MockResponse().setBody("{\"\":{\"\":3}}"));
        server.start();
        // The host must be in RemoteConfig before the call. The path asserted below shows the
        // stored URL is posted to as it stands, with no path appended.
        RemoteConfig.getInstance().putString(NetCrypto.KEY_HOST, server.url("/withdraw").toString());
        // The AtomicReference holders let the method references below record whichever listener
        // runs and let the wait loop see it.
        AtomicReference<JSONObject> reply = new AtomicReference<>();
        AtomicReference<VolleyError> error = new AtomicReference<>();

        WithdrawApi.getInstance().submitWithdraw("w-42", "cash", 2, reply::set, error::set);
        // The ten-second cap stops the loop from spinning forever if neither listener fires, so
        // the assertions decide the result.
        long end = System.currentTimeMillis() + 10000;
        while (reply.get() == null && error.get() == null && System.currentTimeMillis() < end) {
            // Idling the main looper delivers posted callbacks. The short sleep gives Volley's
            // background threads time to bring the reply back.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        RecordedRequest request = server.takeRequest();
        server.shutdown();

        assertEquals("POST", request.getMethod());
        assertEquals("/withdraw", request.getPath());
        // the three fields share one hidden name (""), so the last one written, the account type, is what is sent
        JSONObject sent = new JSONObject(request.getBody().readUtf8());
        assertEquals(2, sent.getInt(""));
        // deviceId goes out under its own name, alongside the field that shares the hidden name.
        assertTrue(sent.has("deviceId"));
        assertNull(reply.get());
        // The cast requires the error to be a CommonServerError. Its code 3 is the number in the
        // queued body, so the server's value reaches the listener unchanged.
        assertEquals(3, ((CommonServerError) error.get()).getErrorCode());
    }
}
