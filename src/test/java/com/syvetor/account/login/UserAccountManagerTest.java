/*
 * Runs UserAccountManager against a MockWebServer set as the API host. It covers logins made while
 * one request is still pending, the fallback to a cached user when the server errs and the later
 * reuse of that user, and Alipay sign-in failing locally. Each test starts and ends with a cleared
 * singleton and a fresh server, and it waits for answers by polling while running the main looper.
 */
package com.syvetor.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.account.LoginCallback;
import com.syvetor.basis.componentprovider.account.UserInfo;
import com.syvetor.basis.componentprovider.account.alipay.AlipayAuthBean;
import com.syvetor.basis.componentprovider.account.alipay.AlipayLoginCallback;
import com.syvetor.basis.net.NetCrypto;
import com.syvetor.basis.utils.HashUtils;
import com.syvetor.basis.utils.KvStoreProvider;
import com.syvetor.basis.utils.RemoteConfig;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserAccountManagerTest {

    private MockWebServer server;
    private Application app;
    private String host;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        server = new MockWebServer();
        server.start();
        // The mock server's /api URL is stored as the host so the manager's requests reach it, and
        // the second test also keys its cached user by this URL's hash.
        host = server.url("/api").toString();
        RemoteConfig.getInstance().putString(NetCrypto.KEY_HOST, host);
        // Clearing the singleton keeps one test's logged-in state or pending logins out of the
        // next test.
        UserAccountManager.clearInstance();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        UserAccountManager.clearInstance();
    }

    /**
     * Returns when done holds or when the deadline passes, and each pass idles the main looper so
     * callbacks posted there are delivered.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000; // the worker pool may still be busy with an earlier test's task
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Records each answer as user:<id> or failure, in the order the answers arrive. The lists are
     * CopyOnWriteArrayList because answers may be added off the test thread while it polls.
     */
    private LoginCallback collect(List<String> answers) {
        return new LoginCallback() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                answers.add("user:" + userInfo.userId);
            }

            @Override
            public void onFailure(String msg) {
                answers.add("failure");
            }
        };
    }

    @Test
    public void queuedLoginsShareOneRequestAndAllHearTheFailureWhenNothingIsCached() throws Exception {
        // A 503 with a 300 ms body delay keeps the first request open, so the second login arrives
        // while that request is still pending.
        server.enqueue(new MockResponse().setResponseCode(503).setBodyDelay(300, TimeUnit.MILLISECONDS));
        List<String> answers = new CopyOnWriteArrayList<>();

        UserAccountManager.getInstance().login(collect(answers));
        UserAccountManager.getInstance().login(collect(answers));
        await(() -> answers.size() == 2);

        assertEquals(List.of("failure", "failure"), answers);
        // One request served both callers, and the failure left no user in the account provider.
        assertEquals(1, server.getRequestCount());
        assertNull(ComponentManager.Companion.getInstance().getAccountProvider().getUserInfo());
    }

    @Test
    public void onAServerErrorTheCachedUserAnswersAndThenAnswersAtOnce() throws Exception {
        // the store id and key prefix are hidden strings, which are "" here
        KvStoreProvider.getInstance().getMmkv("").putString(HashUtils.hash(host), "{\"userId\":\"u7\",\"token\":\"t7\"}");
        // The server answers 500 after 300 ms, and the user u7 with token t7 stored just above is
        // what both callers should receive instead.
        server.enqueue(new MockResponse().setResponseCode(500).setBodyDelay(300, TimeUnit.MILLISECONDS));
        List<String> answers = new CopyOnWriteArrayList<>();
        AtomicInteger pageDone = new AtomicInteger();

        UserAccountManager.getInstance().login(collect(answers));
        // This is a second caller, through the login service with the application as context, and
        // its callback only counts how often it runs.
        ComponentManager.Companion.getInstance().getLoginService().login(app, pageDone::incrementAndGet);
        await(() -> answers.size() == 1 && pageDone.get() == 1);

        assertEquals(List.of("user:u7"), answers);
        assertEquals(1, pageDone.get());
        assertEquals(1, server.getRequestCount());

        // This login is answered from the user already known, without a new request, because the
        // count stays at 1.
        UserAccountManager.getInstance().login(collect(answers));
        await(() -> answers.size() == 2);
        assertEquals(List.of("user:u7", "user:u7"), answers);
        assertEquals(1, server.getRequestCount());
        assertEquals("u7", ComponentManager.instance.services().account().getUserId());
        assertEquals("t7", ComponentManager.instance.services().account().getToken());
        // The manager itself is what the provider hands out as its account provider.
        assertSame(UserAccountManager.getInstance(), ComponentManager.Companion.getProvider().getAccountProvider());
    }

    @Test
    public void alipaySignInWithoutAlipayInstalledEndsInAnErrorWithoutAskingTheServer() throws Exception {
        AtomicReference<String> outcome = new AtomicReference<>();
        // This is a bare Robolectric activity with no Alipay available, so the flow is expected to
        // end in onError.
        android.app.Activity activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();

        UserAccountManager.getInstance().startAlipayLoginFlow(activity, new AlipayLoginCallback() {
            @Override
            public void onSuccess(AlipayAuthBean authBean) {
                outcome.set("success");
            }

            @Override
            public void onCancel() {
                outcome.set("cancel");
            }

            @Override
            public void onError(String msg) {
                outcome.set("error");
            }
        });
        await(() -> outcome.get() != null);

        // This fails clearly if await timed out with no outcome.
        assertNotNull(outcome.get());
        assertEquals("error", outcome.get());
        // No request was made, so the error came before the server was contacted.
        assertEquals(0, server.getRequestCount());
    }
}
