/*
 * Each ad kind carries a numeric code from 1 to 7, a snake_case key and a readable description.
 * getName returns that key, which differs from Enum.name(): FULL_VIDEO gives "full_video", not
 * "FULL_VIDEO".
 */
package com.syvetor.gzsyhsdk.load.atype;

/**
 * The kinds of ad a slot loads.
 */
public enum AType {
    REWARD(1, "reward", "reward video"),
    FULL_VIDEO(2, "full_video", "full-screen video"),
    INFO_FLOW(3, "info_flow", "feed"),
    INTERSTITIAL(4, "interstitial", "interstitial"),
    SPLASH(5, "splash", "splash"),
    BANNER(6, "banner", "banner"),
    DRAW_VIDEO(7, "draw_video", "draw video");

    private final int type;
    private final String name;
    private final String desc;

    AType(int type, String name, String desc) {
        this.type = type;
        this.name = name;
        this.desc = desc;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }
}
