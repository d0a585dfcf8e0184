/*
 * Shared rule and helpers for the ad tests. before() sets up the app utilities, starts a
 * MockWebServer, points the remote-config host at it, supplies SDK app ids through the common-info
 * call, and clears the slot-config cache's fetch state; after() clears that state again and stops
 * the server. Tests build slot JSON with slot(), queue it with serve(), and use await() to pump
 * the main looper until their callbacks arrive. Other helpers reset singleton state through
 * reflection so a test can set a condition directly.
 */
package com.syvetor.gzsyhsdk.ad;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.syvetor.basis.config.ConfigClient;
import com.syvetor.basis.deviceid.PhoneIdHelper;
import com.syvetor.basis.net.NetCrypto;
import com.syvetor.basis.utils.RemoteConfig;
import com.syvetor.gzsyhsdk.ad.loader.ShowCountManager;
import com.syvetor.gzsyhsdk.ad.request.config.AdConfigCache;
import com.syvetor.gzsyhsdk.callback.cache.ShowCountStore;

import com.syvetor.basis.componentprovider.ad.AdViewListener;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/**
 * Test rule for the ad tests: a MockWebServer that the app's server setting points at, serving the slot config,
 * with the slot config cache of {@link AdConfigCache} forgotten before and after each test so each test's config
 * is fetched. Use as {@code @Rule public final SlotConfigServer server = new SlotConfigServer();}.
 */
public class SlotConfigServer extends ExternalResource {

    private final MockWebServer server = new MockWebServer();

    @Override
    protected void before() throws Throwable {
        Utils.init(RuntimeEnvironment.getApplication());
        server.start();
        // before() runs ahead of each test body, so every request the test triggers goes to this
        // mock address.
        RemoteConfig.getInstance().putString(NetCrypto.KEY_HOST, server.url("/api").toString());
        // the SDKs start with the app ids from the server's app-common-info reply (the built-in ones are hidden)
        ConfigClient.getInstance().setAppCommonInfo(new JSONObject()
                .put("csjAppid", "5000001")
                .put("sigmobAppid", "6000001"));
        // Cleared before as well as after, so config fetched by a test run without this rule does
        // not carry over.
        forgetSlotConfig();
    }

    @Override
    protected void after() {
        try {
            forgetSlotConfig();
            server.shutdown();
        } catch (Exception e) {
            // after() cannot throw checked exceptions, so a failed reset or shutdown is rethrown
            // as an AssertionError and fails the test.
            throw new AssertionError(e);
        }
    }

    public MockWebServer server() {
        return server;
    }

    public int getRequestCount() {
        return server.getRequestCount();
    }

    public void enqueue(MockResponse response) {
        server.enqueue(response);
    }

    /** Serves one slot config with these slots as the server's next reply. */
    public void serve(JSONObject... slots) throws Exception {
        server.enqueue(reply(slots));
    }

    /** The server's reply: the config as JSON text under the key the code reads (a hidden string, "" here). */
    public static MockResponse reply(JSONObject... slots) throws Exception {
        JSONObject config = new JSONObject().put("adConfigs", new JSONArray(slots));
        // The config is turned into JSON text with toString(), and the outer object carries that
        // text as its only value rather than a nested object.
        return new MockResponse().setBody(new JSONObject().put("", config.toString()).toString());
    }

    /** A GroMore slot of this device's user group, loaded at once and not pooled; {@code put} to change a field. */
    public static JSONObject slot(String slotId, String codeId, int adSourceType) throws Exception {
        // Names are built from the ids with a "-name" suffix, so slot("s1", "c1", 3) gives
        // "s1-name" and "c1-name". The user group is this device's, read through group().
        return new JSONObject()
                .put("adposId", slotId)
                .put("prdid", "1")
                .put("adSource", "GroMore")
                .put("adSourceType", adSourceType)
                .put("adposName", slotId + "-name")
                .put("csjAdposId", codeId)
                .put("csjAdposName", codeId + "-name")
                .put("loadWhenShow", 0)
                .put("useSharedPool", 0)
                .put("userGroup", group());
    }

    /** This device's user group, as the slot config writes it. */
    public static String group() {
        return String.valueOf(PhoneIdHelper.currentGroupId());
    }

    /** The slot config is kept for an hour in a singleton: forget the last fetch, so the next use fetches again. */
    public static void forgetSlotConfig() throws Exception {
        AdConfigCache cache = AdConfigCache.getInstance();
        Field lastFetch = AdConfigCache.class.getDeclaredField("lastFetchTime");
        lastFetch.setAccessible(true);
        // -1 marks that no fetch has happened. The fetching flag is also cleared so a fetch marked
        // as running by an earlier test is not taken as still in progress.
        lastFetch.setLong(cache, -1L);
        Field fetching = AdConfigCache.class.getDeclaredField("fetching");
        fetching.setAccessible(true);
        ((AtomicBoolean) fetching.get(cache)).set(false);
    }

    /** Today's shows are counted by a singleton: moving their day back stands for the clock passing midnight. */
    public static void moveShowCountsToAnEarlierDay() throws Exception {
        // This call comes first so the manager has its counts in place before the field is read.
        ShowCountManager.getInstance().getTypeShowCount(0);
        Field field = ShowCountManager.class.getDeclaredField("cachedIntCounts");
        field.setAccessible(true);
        ShowCountStore.TypeShowCounts counts = (ShowCountStore.TypeShowCounts) field.get(ShowCountManager.getInstance());
        // Moving the creation time back two days dates the counts to an earlier day whatever the
        // current hour.
        counts.creationTime -= TimeUnit.DAYS.toMillis(2);
    }

    /** Runs the main looper until {@code done} holds (or 30 s of wall time pass), then once more. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Sleeps 10 ms between passes so work on other threads can post to the looper. The idle
        // after the loop runs anything the last callback queued.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Records a facade's load, failure and close in {@code events}; each facade reports its show through its own
     * callback, so a test overrides that one to add "showed".
     */
    public static class EventRecorder extends AdViewListener {
        /**
         * The test's own list, so it can assert the order, for example loaded, then showed, then
         * closed.
         */
        protected final List<String> events;

        public EventRecorder(List<String> events) {
            this.events = events;
        }

        @Override
        public void onAdLoaded() {
            events.add("loaded");
        }

        @Override
        public void onAdFailed(String msg) {
            events.add("failed");
        }

        @Override
        public void onAdClosed() {
            events.add("closed");
        }
    }
}
