/*
 * Sends page-show events to the statistics provider held by ComponentManager. Ad pages carry a
 * position, a source and extra text; other pages carry a page id and extra text. Each event's
 * properties go as one JSON object.
 */
package com.syvetor.basis.statistics;

import com.syvetor.basis.componentprovider.ComponentManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports the ad or page on top of the page stack as shown, through the hub's statistics.
 */
public class AdStatisticsReporter {
    static final String EVENT_AD_PAGE = "ad_page_show";
    static final String EVENT_ACTIVITY_PAGE = "activity_page_show";
    static final String KEY_POSITION_ID = "position_id";
    static final String KEY_AD_SOURCE = "ad_source";
    static final String KEY_EXTRA = "extra";

    public static void reportAdPage(String positionId, String adSource, String extra) {
        try {
            JSONObject properties = new JSONObject();
            // org.json drops a key whose value is null, so a null argument leaves that property
            // out of the event.
            properties.put(KEY_POSITION_ID, positionId);
            properties.put(KEY_AD_SOURCE, adSource);
            properties.put(KEY_EXTRA, extra);
            // The provider is looked up on each report, and a JSONException skips the event
            // silently.
            ComponentManager.Companion.getInstance().getStatProvider().trackEvent(EVENT_AD_PAGE, properties);
        } catch (JSONException e) {
        }
    }

    public static void reportActivityPage(String pageId, String extra) {
        try {
            JSONObject properties = new JSONObject();
            // The page id goes under the same position_id key as the ad position, so both events
            // name their id alike.
            properties.put(KEY_POSITION_ID, pageId);
            properties.put(KEY_EXTRA, extra);
            ComponentManager.Companion.getInstance().getStatProvider().trackEvent(EVENT_ACTIVITY_PAGE, properties);
        } catch (JSONException e) {
        }
    }
}
