/*
 * Checks that OaidManager.getOaid obtains an OAID, stores it on GZSyhManager and then calls the
 * callback it was given.
 */
package com.syvetor.gzsyhsdk.oaid;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.text.TextUtils;

import com.syvetor.gzsyhsdk.core.GZSyhManager;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OaidManagerTest {

    @Test
    public void oaidFromTheMsaSdkIsCachedAndHandedOn() {
        Application app = RuntimeEnvironment.getApplication();
        AtomicBoolean handedOn = new AtomicBoolean();
        OaidManager.getInstance(app).getOaid(app, () -> handedOn.set(true));
        // Idling the main looper runs any work getOaid posted there before the flag is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(handedOn.get());
        // The value is read from GZSyhManager and not from OaidManager, so the check covers the
        // hand-off between them.
        assertFalse(TextUtils.isEmpty(GZSyhManager.Companion.getInstance().getCachedOaid()));
    }
}
