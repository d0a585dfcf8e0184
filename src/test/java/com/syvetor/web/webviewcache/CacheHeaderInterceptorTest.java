/*
 * Checks, through a real OkHttp client and a MockWebServer, that CacheHeaderInterceptor leaves the
 * server's Cache-Control header untouched when the request's cache type is NORMAL or absent. fetch
 * builds a fresh client for each call and sends one GET for /page.html. It then returns the
 * response's Cache-Control value, and each call uses up one enqueued server response.
 */
package com.syvetor.web.webviewcache;

import static org.junit.Assert.assertEquals;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CacheHeaderInterceptorTest {

    // the cache-type header's name is hidden (""), which okhttp only accepts through its lenient builder;
    // the interceptor after it drops that header again before the request goes out
    private static String fetch(MockWebServer server, String cacheType) throws Exception {
        Headers.Builder headers = new Headers.Builder();
        if (cacheType != null) {
            headers.addLenient$okhttp("", cacheType);
        }
        // Application interceptors run in the order added. CacheHeaderInterceptor sees the request
        // with its header, then the second interceptor replaces every header with an empty set
        // before the call reaches the network.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new CacheHeaderInterceptor())
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder().headers(new Headers.Builder().build()).build()))
                .build();
        // try-with-resources closes the response, which releases its connection before the next
        // fetch on the same server.
        try (Response response = client.newCall(new Request.Builder().url(server.url("/page.html")).headers(headers.build()).build()).execute()) {
            return response.header("Cache-Control");
        }
    }

    @Test
    public void normalCacheTypeKeepsTheServersCacheHeaders() throws Exception {
        MockWebServer server = new MockWebServer();
        // Two identical replies are queued because the test makes two fetches and MockWebServer
        // serves them in order.
        server.enqueue(new MockResponse().setHeader("Cache-Control", "no-cache").setBody("<html></html>"));
        server.enqueue(new MockResponse().setHeader("Cache-Control", "no-cache").setBody("<html></html>"));
        server.start();

        // The cache type travels as the enum's ordinal written as text. With null, fetch adds no
        // header at all, which is the second case checked.
        assertEquals("no-cache", fetch(server, String.valueOf(GZCacheType.NORMAL.ordinal())));
        assertEquals("no-cache", fetch(server, null));
        server.shutdown();
    }
}
