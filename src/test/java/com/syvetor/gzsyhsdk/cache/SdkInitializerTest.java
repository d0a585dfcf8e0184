/*
 * Checks that SdkInitializer holds tasks given to runWhenReady until init has run, runs them once
 * it has, and runs tasks given afterwards at once. The test sets the private appName field of
 * InitParams by reflection because init needs a non-empty value there.
 */
package com.syvetor.gzsyhsdk.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.syvetor.gzsyhsdk.core.GZSyhManager;
import com.syvetor.gzsyhsdk.core.InitParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SdkInitializerTest {

    @Test
    public void theShumengIdMakesTheSdkReadyAndRunsTheQueuedTasks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkInitializer initializer = new SdkInitializer();
        List<String> ran = new ArrayList<>();
        // Given before init, so the list staying empty shows the task waits for readiness and does
        // not run when it is handed over.
        initializer.runWhenReady(() -> ran.add("queued"));
        assertTrue(ran.isEmpty());

        // The Shumeng key is a hidden string (empty in this build), so the test gives one.
        InitParams params = new InitParams();
        Field appName = InitParams.class.getDeclaredField("appName");
        appName.setAccessible(true);
        appName.set(params, "test-key");
        initializer.init(app, params);

        // After init the queued task has run exactly once and GZSyhManager holds a non-empty cd
        // id.
        assertEquals(1, ran.size());
        String cdId = GZSyhManager.getInstance().getCdId();
        assertFalse(cdId == null || cdId.isEmpty());
        // Once ready, a new task runs at once, taking the count from 1 to 2.
        initializer.runWhenReady(() -> ran.add("later"));
        assertEquals(2, ran.size());
    }
}
