/*
 * Checks that a, sending through a local HTTPS proxy port with no listener, ends with b equal to
 * 3.
 */
package com.bytedance.plugin.attribution;

import static org.junit.Assert.assertEquals;

import java.net.ServerSocket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AttributionSendTest {

    /**
     * Clears the proxy properties, so later tests in the same JVM connect normally.
     */
    @After
    public void noProxy() {
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    @Test
    public void aFailedConnectionIsRetriedUpToTheLimit() throws Exception {
        // the request goes through a proxy on this machine that takes no connection, as an offline device would
        int closedPort;
        // Port 0 lets the system pick a free port, and closing the socket at once leaves that port
        // with no listener.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(closedPort));
        ExecutorService executor = Executors.newSingleThreadExecutor();
        a sender = new a(executor);

        sender.a(new JSONObject().put("request", new JSONObject()));

        // Polls every 20 ms for up to 10 s, so the assertion reports b's value instead of hanging
        // if b never reaches 3.
        long end = System.currentTimeMillis() + 10000;
        while (sender.b < 3 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        executor.shutdown();
        assertEquals(3, sender.b);
    }
}
