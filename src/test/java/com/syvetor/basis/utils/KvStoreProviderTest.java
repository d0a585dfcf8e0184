/*
 * Checks that two handles for the same store id share data in both directions (strings, large
 * longs, booleans, removal and defaults) and that a store with a different id stays separate.
 */
package com.syvetor.basis.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KvStoreProviderTest {

    @Test
    public void aStoreOpenedLaterReadsWhatAnEarlierOneWrote() {
        MMKV earlier = KvStoreProvider.getInstance().getMmkv("kv-test");
        earlier.encode("text", "value");
        // 1L << 40 needs more than 32 bits, so reading it back catches a value that was cut down
        // to an int.
        earlier.encode("count", 1L << 40);
        earlier.encode("flag", true);
        earlier.encode("gone", "soon");
        earlier.remove("gone");

        MMKV later = KvStoreProvider.getInstance().getMmkv("kv-test");
        assertEquals("value", later.decodeString("text"));
        assertEquals(1L << 40, later.decodeLong("count", 0L));
        assertTrue(later.decodeBool("flag", false));
        assertFalse(later.contains("gone"));
        // A key that was never written yields the given default, not null.
        assertEquals("default", later.decodeString("missing", "default"));

        later.encode("text", "changed");
        assertEquals("changed", earlier.decodeString("text"));
        assertFalse(KvStoreProvider.getInstance().getMmkv("other").contains("text"));
    }
}
