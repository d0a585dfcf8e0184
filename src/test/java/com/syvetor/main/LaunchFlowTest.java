package com.syvetor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.syvetor.basis.config.ActivityEvent;
import com.syvetor.basis.config.PageStack;
import com.syvetor.basis.utils.AppStatus;
import com.syvetor.main.crash.ActivityLifecycleTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchFlowTest {

    @Test
    public void launcherStartsTheAppAndGoesOnToMainActivity() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LaunchActivity.class.getName(), launch.getComponent().getClassName());

        LaunchActivity launcher = Robolectric.buildActivity(LaunchActivity.class, launch).setup().get();
        assertTrue(launcher.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        PageStack.getInstance().getPageStack().clear();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The start has run: the user counts as agreed and the lifecycle tracker keeps the page stack.
        assertTrue(AppStatus.getInstance().isAgreed());
        assertEquals(main.getLocalClassName(), PageStack.getInstance().peekTop().pageAdInfo.pageId);
    }

    @Test
    public void openingAndClosingPagesMovesThePageStack() {
        AppStatus.getInstance().init();
        PageStack.getInstance().getPageStack().clear();
        ActivityLifecycleTracker.getInstance().registerCallbacks(RuntimeEnvironment.getApplication());
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<AppStartPageActivity> second = Robolectric.buildActivity(AppStartPageActivity.class);
        second.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        second.create();
        assertEquals(second.get().getLocalClassName(), PageStack.getInstance().peekTop().pageAdInfo.pageId);

        first.destroy();
        ActivityEvent top = PageStack.getInstance().peekTop();
        assertEquals(second.get().getLocalClassName(), top.pageAdInfo.pageId);
        assertEquals(1, PageStack.getInstance().getPageStack().size());

        second.destroy();
        assertTrue(PageStack.getInstance().getPageStack().isEmpty());
    }
}
