/*
 * Puts a DWebView in a plain Robolectric activity and registers CocosJsApi under its namespace
 * through WebComponent. Each test then calls the bridge's _dsbridge entry the way page script
 * would and reads the JSON answer. Scripts the bridge sends back to the page are recorded instead
 * of run, which is how the asynchronous download callbacks are observed. The tests cover the
 * key-value store, ARouter navigation, and a file download served by a MockWebServer.
 */
package com.syvetor.web.cocos.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.ValueCallback;

import com.syvetor.basis.componentprovider.web.WebComponent;
import com.syvetor.basis.net.download.update.UpdateCacheFileProvider;
import com.syvetor.basis.utils.KvStoreProvider;
import com.syvetor.main.AdPageActivity2;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import wendu.dsbridge.DWebView;

@RunWith(RobolectricTestRunner.class)
public class CocosJsApiTest {

    /**
     * A copy-on-write list lets the test thread stream over the scripts while callbacks append to
     * it.
     */
    private final List<String> scripts = new CopyOnWriteArrayList<>();

    private DWebView openPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DWebView web = new DWebView(activity) {
            @Override
            public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
                // Records each script the bridge pushes to the page instead of evaluating it.
                scripts.add(script);
            }
        };
        // The callback given to onCreate ignores its argument.
        new WebComponent().addJavascriptObject(CocosJsApi.NAMESPACE, new CocosJsApi()).onCreate(web, enable -> { });
        return web;
    }

    // what the page's script does: _dsbridge.call("namespace.method", args)
    private static JSONObject call(DWebView web, String method, String args) throws Exception {
        // The shadow returns the object the bridge registered under the name _dsbridge. Its call
        // method is reached by reflection, and setAccessible lets it be invoked even if that class
        // is not public.
        Object entry = shadowOf(web).getJavascriptInterface("_dsbridge");
        Method call = entry.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        return new JSONObject((String) call.invoke(entry, method, args));
    }

    @Test
    public void pageSavesLoadsAndRemovesAValue() throws Exception {
        DWebView web = openPage();
        // the store's key and value fields are both hidden (""), so the page's one field is key and value
        JSONObject saved = call(web, "cocos.saveLocal", "{\"data\":{\"\":\"coins\"}}");
        // Code 0 with data true is the bridge's answer to a successful save.
        assertEquals(0, saved.getInt("code"));
        assertTrue(saved.getBoolean("data"));
        // Reads the value straight from the store, bypassing the bridge.
        assertEquals("coins", KvStoreProvider.getInstance().getMmkv("").decodeString("coins"));

        JSONObject loaded = call(web, "cocos.getLocalData", "{\"data\":{\"\":\"coins\"}}");
        assertEquals("coins", loaded.getString("data"));

        call(web, "cocos.removeLocalData", "{\"data\":{\"\":\"coins\"}}");
        // After removal, the store no longer holds the key.
        assertFalse(KvStoreProvider.getInstance().getMmkv("").contains("coins"));

        // the bridge's saveData stores what it is given too
        CocosBridgeApi.saveData(new JSONObject("{\"\":\"gems\"}"));
        assertEquals("gems", KvStoreProvider.getInstance().getMmkv("").decodeString("gems"));
    }

    @Test
    public void pageNavigatesToAnActivityRoute() throws Exception {
        DWebView web = openPage();
        // ARouter keeps the application it was started with, that of the first test in this JVM.
        Field routerContext = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        routerContext.setAccessible(true);
        // Resets the field to this test's application, so the started activity lands where the
        // shadow below looks for it.
        routerContext.set(null, RuntimeEnvironment.getApplication());

        call(web, "cocos.navigate", "{\"data\":{\"\":\"/main/main/AdPageActivity2\"}}");
        // Runs the navigation work queued on the main looper before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();

        // Pops the intent the navigation started, which must name AdPageActivity2.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AdPageActivity2.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void pageDownloadsAFileWithProgress() throws Exception {
        MockWebServer server = new MockWebServer();
        // 20000 bytes cycling through 'a' to 'z'; for example, index 27 holds 'b'. The tests below
        // expect at least two progress updates for this body.
        byte[] body = new byte[20000];
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) ('a' + i % 26);
        }
        server.enqueue(new MockResponse().setBody(new okio.Buffer().write(body)));
        server.start();
        String url = server.url("/game.apk").toString();
        DWebView web = openPage();

        // The callback name makes every answer arrive as a script calling window.onDownload.
        JSONObject pending = call(web, "cocos.downloadFile", "{\"data\":{\"\":\"" + url + "\"},\"callback\":\"onDownload\"}");
        assertEquals(0, pending.getInt("code"));
        long end = System.currentTimeMillis() + 10000;
        // Idles until a recorded script reports complete true, or 10 seconds pass.
        while (scripts.stream().noneMatch(s -> s.contains("\"complete\":true")) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        server.shutdown();

        // the answers' fields are hidden (""), so each carries only its state: 0 start, 1 progress, 2 done
        assertTrue(scripts.get(0).contains("window.onDownload({\"code\":0,\"data\":\"{\\\"\\\":0}\",\"complete\":false})"));
        assertTrue(scripts.stream().filter(s -> s.contains("{\\\"\\\":1}")).count() >= 2);
        // The last answer must be the done state, with complete true.
        String last = scripts.get(scripts.size() - 1);
        assertTrue(last, last.contains("{\\\"\\\":2}") && last.contains("\"complete\":true"));
        // The saved file's path comes from the same UpdateCacheFileProvider calls applied to the
        // URL. Since the body is all lowercase ASCII, comparing it as ASCII text checks every
        // byte.
        File file = new File(UpdateCacheFileProvider.getAppCacheDir(url), UpdateCacheFileProvider.buildFileName(url));
        assertEquals(new String(body, StandardCharsets.US_ASCII), new String(Files.readAllBytes(file.toPath()), StandardCharsets.US_ASCII));
    }
}
