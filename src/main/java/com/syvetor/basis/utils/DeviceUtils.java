/*
 * Static readers of device facts: the system night-mode bit, the ROM kind as a number, and Build's
 * brand and manufacturer.
 */
package com.syvetor.basis.utils;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import com.syvetor.basis.rom.checker.RomChecker;

public class DeviceUtils {

    public static boolean isNotificationDark() {
        int nightMode = Resources.getSystem().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return nightMode == Configuration.UI_MODE_NIGHT_YES;
    }

    public static int getRomType() {
        // The number is the enum position, so reordering RomChecker's ROM constants changes every
        // stored or compared value.
        return RomChecker.getRom().ordinal();
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }
}
