/*
 * Installs CrashHandler over a recording default handler and feeds it an uncaught exception by
 * hand. It then checks that ProcessPhoenix is started with the app's launch intent and that the
 * same throwable is passed on to the earlier handler. The JVM-wide default handler is put back
 * after each test so later tests are unaffected.
 */
package com.syvetor.basis.crashreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.Utils;
import com.jakewharton.processphoenix.ProcessPhoenix;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrashHandlerTest {
    /**
     * Captured when the test instance is built, before the test replaces the default handler.
     */
    private final Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    @Test
    public void uncaughtExceptionRestartsTheAppThenReachesThePreviousHandler() {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        AtomicReference<Throwable> previousGot = new AtomicReference<>();
        // Set before installHandler, because the crash must be forwarded to the handler that was
        // in place when CrashHandler was installed.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> previousGot.set(e));
        new CrashHandler().installHandler();

        RuntimeException crash = new RuntimeException("crash");
        // Invoked directly rather than thrown, so the test thread keeps running and can make its
        // assertions.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

        Intent phoenix = shadowOf(app).getNextStartedActivity();
        assertEquals(ProcessPhoenix.class.getName(), phoenix.getComponent().getClassName());
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(launcher.getComponent(), restartIntent(phoenix.getExtras()).getComponent());
        assertSame(crash, previousGot.get());
    }

    /**
     * Takes the first extra whose value is a List and returns its first element as the intent to
     * relaunch; returns null when no extra is a List.
     */
    private static Intent restartIntent(Bundle extras) {
        for (String key : extras.keySet()) {
            if (extras.get(key) instanceof List) {
                return (Intent) ((List<?>) extras.get(key)).get(0);
            }
        }
        return null;
    }
}
