/*
 * Keeps one analytics event's name and properties together; the properties object is held by
 * reference, so later edits to it show here.
 */
package com.syvetor.basis.statistics;

import org.json.JSONObject;

/**
 * 初始化前缓存的埋点事件
 */
public class PendingEvent {
    public final String eventName;
    public final JSONObject properties;

    public PendingEvent(String eventName, JSONObject properties) {
        this.eventName = eventName;
        this.properties = properties;
    }
}
