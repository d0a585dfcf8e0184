/*
 * Tests the upload path against two local mock servers: one acts as the app server that hands out
 * temporary credentials, the other as the object-storage endpoint. setUp points the remote-config
 * host and endpoint keys at them. The test queues a credential reply, starts an upload and pumps
 * the main looper until the callback fires, then checks which servers were contacted. tearDown
 * clears the endpoint so later tests do not reach a stopped server.
 */
package com.syvetor.basis.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.net.NetCrypto;
import com.syvetor.basis.utils.RemoteConfig;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OssUploaderTest {

    private MockWebServer appServer;
    private MockWebServer ossServer;

    @Before
    public void setUp() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        appServer = new MockWebServer();
        appServer.start();
        ossServer = new MockWebServer();
        ossServer.start();
        RemoteConfig.getInstance().putString(NetCrypto.KEY_HOST, appServer.url("/api").toString());
        RemoteConfig.getInstance().putString(OssUploader.KEY_ENDPOINT, "http://127.0.0.1:" + ossServer.getPort());
    }

    @After
    public void tearDown() throws Exception {
        RemoteConfig.getInstance().putString(OssUploader.KEY_ENDPOINT, "");
        appServer.shutdown();
        ossServer.shutdown();
    }

    @Test
    public void uploadTakesStsCredentialsFromTheServerAndReportsTheOutcome() throws Exception {
        // the reply's keys are hidden strings, which are "" here
        appServer.enqueue(new MockResponse().setBody("{\"\":\"sts-value\"}"));
        ossServer.enqueue(new MockResponse().setHeader("ETag", "\"abc\"").setHeader("x-oss-request-id", "1"));
        Application app = RuntimeEnvironment.getApplication();
        File local = new File(app.getCacheDir(), "upload.txt");
        Files.write(local.toPath(), "log text".getBytes());

        // Stays null until the callback runs, so the loop below can tell "no answer yet" apart
        // from a false result.
        AtomicReference<Boolean> result = new AtomicReference<>();
        OssUploader.getInstance().upload("logs/upload.txt", local.getAbsolutePath(), new Callback<Boolean>() {
            @Override
            public void onResult(Boolean ok) {
                result.set(ok);
            }
        });
        // Polls for up to 15 s of wall time, idling the main looper on each pass so callbacks
        // posted to it run. If time runs out the result is still null and the assertEquals below
        // fails.
        long end = System.currentTimeMillis() + 15000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // takeRequest waits for the credential request, so this confirms the app server was asked
        // before the outcome is checked.
        assertNotNull(appServer.takeRequest());
        // the bucket name is a hidden string, "" here, which the OSS client refuses before any request: the upload fails
        assertEquals(Boolean.FALSE, result.get());
        assertEquals(0, ossServer.getRequestCount());
    }
}
