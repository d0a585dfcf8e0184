/*
 * Checks that AppStartPageActivity, built once the router tables are initialised, shows an empty
 * container and finishes itself during its start.
 */
package com.syvetor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.syvetor.basis.componentprovider.RouteTables;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartPageActivityTest {

    @Before
    public void initRouter() {
        // Runs before the test, so the router tables exist before the page is built.
        RouteTables.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void pageWithoutLayoutStartsThenFinishesItself() {
        ActivityController<AppStartPageActivity> controller = Robolectric.buildActivity(AppStartPageActivity.class);
        // The theme is set on the built but not yet created activity, so it is in place when setup
        // creates the page.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        AppStartPageActivity activity = controller.setup().get();
        // Idling runs work the page posted during setup, including anything that finishes it.
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup content = activity.findViewById(android.R.id.content);
        // The content view holds a single container with no children.
        assertEquals(1, content.getChildCount());
        assertEquals(0, ((ViewGroup) content.getChildAt(0)).getChildCount());
        assertTrue(activity.isFinishing());
    }
}
