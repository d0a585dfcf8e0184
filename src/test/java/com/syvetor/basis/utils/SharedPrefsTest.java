/*
 * Checks that typed writes through SharedPrefs stay pending until a commit, then read back from a
 * fresh handle, and that the app and session files keep separate keys.
 */
package com.syvetor.basis.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SharedPrefsTest {

    @Test
    public void typedValuesReadBackAfterACommit() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPrefs prefs = SharedPrefs.forApp(context);
        prefs.putString("text", "value");
        prefs.putInt("days", 7);
        prefs.putLong("time", 1L << 40);
        prefs.putBoolean("flag", true);
        // A new handle does not yet see the uncommitted string, so puts are held per instance
        // until commitSync.
        assertFalse(SharedPrefs.forApp(context).contains("text"));
        assertTrue(prefs.commitSync());

        // The set read from the session file is changed and written back; the read at the end
        // expects exactly {"a"}.
        Set<String> ids = SharedPrefs.forSession(context).getStringSet("ids", new HashSet<>());
        ids.add("a");
        SharedPrefs session = SharedPrefs.forSession(context);
        session.putStringSet("ids", ids);
        // The session value is read right after the background commit, so the final assert
        // requires a new handle to see it without waiting.
        session.commitInBackground();

        SharedPrefs app = SharedPrefs.forApp(context);
        assertEquals("value", app.getString("text", null));
        assertEquals(7, app.getInt("days", -1));
        assertEquals(1L << 40, app.getLong("time", 0L));
        assertTrue(app.getBoolean("flag", false));
        assertEquals(-1, app.getInt("missing", -1));
        // ids went only to the session file, so the app file must not hold it.
        assertFalse(app.contains("ids"));
        assertEquals(new HashSet<>(Arrays.asList("a")), SharedPrefs.forSession(context).getStringSet("ids", null));
    }
}
