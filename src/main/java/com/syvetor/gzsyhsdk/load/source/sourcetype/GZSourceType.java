/*
 * Each network carries a display name, and getName returns it, for example "ToBid" for TO_BID
 * rather than the constant's name.
 */
package com.syvetor.gzsyhsdk.load.source.sourcetype;

/**
 * The ad networks the SDK starts and loads from.
 */
public enum GZSourceType {
    GRO_MORE("GroMore"),
    TO_BID("ToBid");

    private final String name;

    GZSourceType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
