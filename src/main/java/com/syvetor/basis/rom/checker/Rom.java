/*
 * Lists the ROM families the checker can tell apart, each with the system property that marks it;
 * OTHER has none and is the fallback.
 */
package com.syvetor.basis.rom.checker;

public enum Rom {
    OTHER(null),
    MIUI("ro.miui.ui.version.name"),
    EMUI("ro.build.version.emui"),
    COLOROS("ro.build.version.opporom"),
    FUNTOUCHOS("ro.vivo.os.version"),
    SMARTISAN("ro.smartisan.version");

    final String versionProperty;
    /**
     * Set by RomChecker only on the matched constant. Enum constants are single shared objects, so
     * this is process-wide state and stays null on the others.
     */
    private String versionName;

    Rom(String versionProperty) {
        this.versionProperty = versionProperty;
    }

    public String getVersionName() {
        return versionName;
    }

    void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
