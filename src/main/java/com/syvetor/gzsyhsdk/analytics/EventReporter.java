/*
 * Forwards a named event and its JSON parameters unchanged to Analytics.trackEvent.
 */
package com.syvetor.gzsyhsdk.analytics;

import com.syvetor.basis.utils.Analytics;

import org.json.JSONObject;

/**
 * 事件汇报
 */
public class EventReporter {

    public static void reportEvent(String event, JSONObject paramsObj) {
        Analytics.trackEvent(event, paramsObj);
    }
}
