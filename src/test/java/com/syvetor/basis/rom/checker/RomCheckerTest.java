/*
 * Checks ROM detection against a fake property reader: a set version property picks that ROM and
 * becomes its version name, and when no known property is set the result is OTHER, named by the
 * build's display id.
 */
package com.syvetor.basis.rom.checker;

import static org.junit.Assert.assertEquals;

import android.os.Build;

import com.syvetor.basis.rom.checker.prop.RomPropertyReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RomCheckerTest {

    /**
     * Wraps a map as the property reader. A name missing from the map reads as null, which is how
     * the empty-map test stands for a device with no known ROM property.
     */
    private static RomPropertyReader readerWith(Map<String, String> props) {
        return new RomPropertyReader() {
            @Override
            public String getValue(String name) {
                return props.get(name);
            }
        };
    }

    @Test
    public void picksTheRomWhoseVersionPropertyIsSet() {
        Rom rom = RomChecker.check(readerWith(Collections.singletonMap("ro.build.version.emui", "EmotionUI_10.1.0")));

        assertEquals(Rom.EMUI, rom);
        assertEquals("EmotionUI_10.1.0", rom.getVersionName());
    }

    @Test
    public void fallsBackToOtherWithTheBuildDisplayId() {
        Rom rom = RomChecker.check(readerWith(Collections.<String, String>emptyMap()));

        assertEquals(Rom.OTHER, rom);
        assertEquals(Build.DISPLAY, rom.getVersionName());
    }
}
