/*
 * Detects the device's ROM once and caches it. check walks the Rom constants in declared order,
 * returns the first whose version property is non-empty and records that value as its version
 * name.
 */
package com.syvetor.basis.rom.checker;

import android.os.Build;
import android.text.TextUtils;

import com.syvetor.basis.rom.checker.prop.RomPropertyReader;

public class RomChecker {

    private static Rom rom;

    public static synchronized Rom getRom() {
        if (rom == null) {
            rom = check(new RomPropertyReader());
        }
        return rom;
    }

    static Rom check(RomPropertyReader reader) {
        for (Rom candidate : Rom.values()) {
            // Skips OTHER, which has no property and serves only as the fallback.
            if (candidate.versionProperty == null) {
                continue;
            }
            // Order matters: if two properties are set on a device, the constant declared earlier
            // wins.
            String version = reader.getValue(candidate.versionProperty);
            if (!TextUtils.isEmpty(version)) {
                candidate.setVersionName(version);
                return candidate;
            }
        }
        // With no match, OTHER's version name is the build's display id.
        Rom.OTHER.setVersionName(Build.DISPLAY);
        return Rom.OTHER;
    }
}
