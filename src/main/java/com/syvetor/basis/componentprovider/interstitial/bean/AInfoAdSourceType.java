/*
 * Ad formats, each carrying a fixed int code, from 1 for REWARD_VIDEO to 6 for BANNER, read
 * through getType.
 */
package com.syvetor.basis.componentprovider.interstitial.bean;

public enum AInfoAdSourceType {
    REWARD_VIDEO(1),
    FULL_VIDEO(2),
    FEED(3),
    INTERACTION(4),
    SPLASH(5),
    BANNER(6);

    private final int type;

    AInfoAdSourceType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
